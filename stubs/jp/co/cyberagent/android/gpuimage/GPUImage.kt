// Stand-in for the GPUImage library (jp.co.cyberagent.android:gpuimage), which the offline registry
// does not serve and whose OpenGL rendering can't run under Robolectric: it applies each filter's own
// colour parameters to the bitmap's pixels on the CPU. Only the members the app calls.
package jp.co.cyberagent.android.gpuimage

import android.content.Context
import android.graphics.Bitmap
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class GPUImage(@Suppress("UNUSED_PARAMETER") context: Context) {
    private var image: Bitmap? = null
    private var filter: GPUImageFilter = GPUImageFilter()

    fun setImage(bitmap: Bitmap) {
        image = bitmap
    }

    fun setFilter(filter: GPUImageFilter) {
        this.filter = filter
    }

    fun getBitmapWithFilterApplied(): Bitmap? = image?.let { getBitmapWithFilterApplied(it) }

    /** A new bitmap: [bitmap]'s pixels run through the filter. */
    fun getBitmapWithFilterApplied(bitmap: Bitmap): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        filter.apply(pixels, w, h)
        val result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, w, 0, 0, w, h)
        return result
    }
}
