package ixvelio.app.remove.customview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/** The photo editor's live preview of the photo through its filter or adjustments. */
class SnapGPUImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val gpuImage = GPUImage(context)
    private var image: Bitmap? = null

    /** The filter shown; setting it redraws the preview. */
    var filter: GPUImageFilter = GPUImageFilter()
        set(value) {
            field = value
            image?.let { setImageBitmap(renderBitmap(it)) }
        }

    fun setImage(bitmap: Bitmap) {
        image = bitmap
        setImageBitmap(renderBitmap(bitmap))
    }

    /** [source] through the current filter, at its own size. */
    fun renderBitmap(source: Bitmap): Bitmap {
        gpuImage.setFilter(filter)
        return gpuImage.getBitmapWithFilterApplied(source)
    }
}
