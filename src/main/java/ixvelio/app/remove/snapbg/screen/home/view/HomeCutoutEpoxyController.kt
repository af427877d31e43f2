/*
 * Builds the home's cutout strip as one hand-made ImageView model per cutout, keyed by its URI
 * string. A cutout is framed when its URI equals cutoutUri, and both setters request a model
 * build. Each bind decodes a down-sampled thumbnail through the content resolver, so the image
 * shown reflects the URI's current content.
 */
package ixvelio.app.remove.snapbg.screen.home.view

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import io.DialogUtils
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData

/** The SnapBG home's row of cutouts; the one in use is framed, a tap hands a cutout to [onCutoutClick]. */
class HomeCutoutEpoxyController : EpoxyController() {
    private var items: List<RemovedImageData> = emptyList()
    private var cutoutUri: Uri? = null
    var onCutoutClick: ((RemovedImageData) -> Unit)? = null

    fun setItems(items: List<RemovedImageData>) {
        this.items = items
        requestModelBuild()
    }

    fun setCutoutUri(uri: Uri?) {
        cutoutUri = uri
        requestModelBuild()
    }

    override fun buildModels() {
        items.forEach { item ->
            CutoutModel(item, item.objecturi == cutoutUri) { onCutoutClick?.invoke(item) }.id(item.objecturi.toString()).addTo(this)
        }
    }

    private class CutoutModel(val item: RemovedImageData, val selected: Boolean, val onTap: () -> Unit) : EpoxyModel<View>() {
        override fun getDefaultLayout(): Int = 0

        override fun getViewType(): Int = 2

        override fun buildView(parent: ViewGroup): View = ImageView(parent.context).apply {
            // This is 56 dp in pixels, e.g. 112 at density 2.
            val size = (56 * resources.displayMetrics.density).toInt()
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }

        override fun bind(view: View) {
            (view as ImageView).setImageBitmap(thumbnail(item.objecturi))
            view.isSelected = selected
            view.setBackgroundColor(if (selected) 0xFF007AFF.toInt() else 0xFFE0E0E0.toInt())
            view.setOnClickListener { onTap() }
        }

        /**
         * Epoxy compares models with equals to decide whether to rebind. Only item and selected
         * count, so a new onTap alone doesn't rebind.
         */
        override fun equals(other: Any?) = other is CutoutModel && other.item == item && other.selected == selected

        override fun hashCode() = item.hashCode() * 31 + selected.hashCode()
    }

    companion object {
        /** The cutout at [uri] brought down to 256 px at most, or null when it can't be read. */
        fun thumbnail(uri: Uri): Bitmap? {
            val resolver = DialogUtils.preferences().contentResolver
            val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // The first pass reads only the bounds. The trailing true makes the block non-null, so
            // the elvis returns null only when the stream can't be opened.
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, size); true } ?: return null
            var sample = 1
            // The loop doubles the sample until the longer side divided by it is at most 256,
            // using integer division. A 1500×1000 image goes 1500, 750, 375, 187, giving sample 8
            // and about 187×125. Unreadable bounds leave -1, so the loop stops at 1.
            while (maxOf(size.outWidth, size.outHeight) / sample > 256) sample *= 2
            // A fresh stream is opened because the bounds pass consumed the first one.
            return resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample }) }
        }
    }
}
