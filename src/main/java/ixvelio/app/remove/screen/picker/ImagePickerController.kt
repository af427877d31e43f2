package ixvelio.app.remove.screen.picker

import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.CombinedLoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import coil.load
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.R
import kotlinx.coroutines.Dispatchers

/**
 * The pickers' photo grid: the camera tile, then the selected album's photos, paged from
 * MediaStore. A tap hands the photo to [listener]; binding the last photo asks for the next page.
 */
class ImagePickerController(
    val service: String,
    private val context: Context,
    private val listener: ImagePickerListener,
) : EpoxyController() {
    private val differ = uriPagingDiffer(this)

    suspend fun submitData(data: PagingData<Uri>) = differ.submitData(data)

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) = differ.addLoadStateListener(listener)

    override fun buildModels() {
        PickerTileModel(R.layout.item_picker_camera) { listener.launchCamera() }.id("camera").addTo(this)
        for (index in 0 until differ.itemCount) {
            val uri = differ.peek(index) ?: continue
            PickerTileModel(R.layout.item_picker_photo, uri, { differ.getItem(index) }) { listener.onImagePicked(uri, false) }
                .id(uri.toString()).addTo(this)
        }
    }
}

/** Pages of gallery Uris, each change of which rebuilds [controller]'s models. */
fun uriPagingDiffer(controller: EpoxyController) = AsyncPagingDataDiffer(
    object : DiffUtil.ItemCallback<Uri>() {
        override fun areItemsTheSame(oldItem: Uri, newItem: Uri) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Uri, newItem: Uri) = oldItem == newItem
    },
    object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) = controller.requestModelBuild()
        override fun onRemoved(position: Int, count: Int) = controller.requestModelBuild()
        override fun onMoved(fromPosition: Int, toPosition: Int) = controller.requestModelBuild()
        override fun onChanged(position: Int, count: Int, payload: Any?) = controller.requestModelBuild()
    },
    Dispatchers.Main,
    Dispatchers.Default,
)

/** One cell of the grid: the camera tile, or a photo ([onShown] runs as it is bound). */
private class PickerTileModel(
    private val layout: Int,
    private val photo: Uri? = null,
    private val onShown: () -> Unit = {},
    private val onClick: () -> Unit,
) : EpoxyModel<View>() {
    override fun getDefaultLayout(): Int = layout

    override fun bind(view: View) {
        onShown()
        if (photo != null) (view as ImageView).load(photo)
        view.setOnClickListener { onClick() }
    }

    override fun unbind(view: View) = view.setOnClickListener(null)
}
