package items

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewParent
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.editor.viewholder.AddPhotoViewHolder
import app.editor.viewholder.DurationLoader
import app.editor.viewholder.ViewRefs
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.airbnb.epoxy.OnModelClickListener
import ixvelio.app.remove.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What a cell of the video picker reports a tap to: its model, its view or holder, the view tapped. */
typealias PickerItemClick = OnModelClickListener<EpoxyModel<*>, Any>

/** A video of the picker's grid: its frame and its length, read as the cell is shown. */
class VideoItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var imageUri: Uri = Uri.EMPTY
    var clickListener: View.OnClickListener? = null
        set(value) {
            field = value
            setOnClickListener(value)
        }
    private val refs by lazy { ViewRefs(findViewById(R.id.ivThumbnail)!!, findViewById(R.id.tvDuration)!!) }
    private var loadJob: Job? = null

    fun show(uri: Uri) {
        imageUri = uri
        refs.thumbnail.setImageDrawable(null)
        refs.duration.text = ""
        loadJob?.cancel()
        loadJob = (context as LifecycleOwner).lifecycleScope.launch {
            val frame = withContext(Dispatchers.IO) {
                try {
                    context.contentResolver.loadThumbnail(uri, Size(256, 256), null)
                } catch (e: IOException) {
                    null
                }
            }
            refs.thumbnail.setImageBitmap(frame)
            DurationLoader(refs.duration, this@VideoItemView, refs).invoke()
        }
    }
}

/** The model of one video cell; [onShown] runs as it is bound (the grid's paging reads it). */
class VideoItemModel(@JvmField val imageUri: Uri, private val onShown: () -> Unit) : EpoxyModel<VideoItemView>() {
    var clickListener: PickerItemClick? = null

    override fun getDefaultLayout(): Int = R.layout.item_video_picker

    override fun bind(view: VideoItemView) {
        onShown()
        view.clickListener = View.OnClickListener { clickListener?.onClick(this, view, it, -1) }
        view.show(imageUri)
    }

    override fun unbind(view: VideoItemView) {
        view.clickListener = null
    }
}

/** The tile that adds videos to those the app may see (shown while access is partial). */
internal class AddPhotoModel : EpoxyModelWithHolder<AddPhotoViewHolder>() {
    var clickListener: PickerItemClick? = null

    override fun getDefaultLayout(): Int = R.layout.item_video_add_photo

    override fun createNewHolder(parent: ViewParent): AddPhotoViewHolder = AddPhotoViewHolder()

    override fun bind(holder: AddPhotoViewHolder) =
        holder.ibAddPhoto.setOnClickListener { clickListener?.onClick(this, holder, it, -1) }

    override fun unbind(holder: AddPhotoViewHolder) = holder.ibAddPhoto.setOnClickListener(null)
}

/** The notice of an album with no video; a tap offers the other albums. */
class ExtraItemView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs)

class ExtraItemModel : EpoxyModel<ExtraItemView>() {
    var clickListener: PickerItemClick? = null

    override fun getDefaultLayout(): Int = R.layout.item_video_picker_empty

    override fun bind(view: ExtraItemView) = view.setOnClickListener { clickListener?.onClick(this, view, it, -1) }

    override fun unbind(view: ExtraItemView) = view.setOnClickListener(null)
}
