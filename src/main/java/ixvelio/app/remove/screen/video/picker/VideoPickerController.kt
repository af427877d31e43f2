package ixvelio.app.remove.screen.video.picker

import android.net.Uri
import android.view.View
import androidx.paging.LoadState
import androidx.paging.PagingData
import app.editor.viewholder.AddPhotoViewHolder
import com.airbnb.epoxy.EpoxyController
import items.AddPhotoModel
import items.ExtraItemModel
import items.ExtraItemView
import items.VideoItemModel
import items.VideoItemView
import ixvelio.app.remove.screen.picker.uriPagingDiffer
import oq.Album

/**
 * The video picker's grid: the add-videos tile while access is partial, then the album's videos,
 * paged from MediaStore, or the notice of an album with none once it has loaded.
 */
class VideoPickerController(val activity: VideoPickerActivity) : EpoxyController() {
    var album: Album? = null
        set(value) {
            field = value
            requestModelBuild()
        }
    private val differ = uriPagingDiffer(this)
    private var loaded = false

    init {
        differ.addLoadStateListener {
            loaded = it.refresh is LoadState.NotLoading
            requestModelBuild()
        }
    }

    suspend fun submitData(data: PagingData<Uri>) = differ.submitData(data)

    override fun buildModels() {
        if (activity.permissionHelper.hasPartialMediaAccess()) {
            AddPhotoModel().apply { clickListener = VideoPickerModelClickListener(this@VideoPickerController, 1) }.id("add").addTo(this)
        }
        for (index in 0 until differ.itemCount) {
            val uri = differ.peek(index) ?: continue
            VideoItemModel(uri) { differ.getItem(index) }
                .apply { clickListener = VideoPickerModelClickListener(this@VideoPickerController, 0) }
                .id(uri.toString()).addTo(this)
        }
        if (album != null && loaded && differ.itemCount == 0) {
            ExtraItemModel().apply { clickListener = VideoPickerModelClickListener(this@VideoPickerController, 2) }.id("empty").addTo(this)
        }
    }

    companion object {
        /** A tapped video is the pick. */
        @JvmStatic
        fun onVideoItemClick(controller: VideoPickerController, model: VideoItemModel, view: VideoItemView, clicked: View, position: Int) =
            controller.activity.onVideoPicked(model.imageUri)

        /** The add tile asks how to widen the access, as the banner does. */
        @JvmStatic
        @JvmName("onAddPhotoClick")
        internal fun onAddPhotoClick(controller: VideoPickerController, model: AddPhotoModel, holder: AddPhotoViewHolder, clicked: View, position: Int) =
            VideoPickerClickListener(controller.activity, 3).onClick(clicked)

        /** The notice of an empty album opens the album list. */
        @JvmStatic
        fun onExtraItemClick(controller: VideoPickerController, model: ExtraItemModel, view: ExtraItemView, clicked: View, position: Int) =
            controller.activity.showAlbumList(true)
    }
}
