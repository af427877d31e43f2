package imaging

import android.graphics.Bitmap

/** Cuts a bitmap by a mask: the mask's opaque pixels (alpha over half) are its inside. */
object BitmapMaskUtils {
    /** [bitmap] inside [mask] (scaled to the bitmap), transparent outside; in [config], else ARGB_8888. */
    fun applyMask(bitmap: Bitmap, mask: Bitmap, config: Bitmap.Config?): Bitmap? = cut(bitmap, mask, config, true)

    /** [bitmap] outside [mask], transparent inside. */
    fun removeMask(bitmap: Bitmap, mask: Bitmap): Bitmap? = cut(bitmap, mask, null, false)

    private fun cut(bitmap: Bitmap, mask: Bitmap, config: Bitmap.Config?, inside: Boolean): Bitmap? {
        val w = bitmap.width
        val h = bitmap.height
        if (w == 0 || h == 0 || mask.width == 0 || mask.height == 0) return null
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val maskPixels = IntArray(mask.width * mask.height).also { mask.getPixels(it, 0, mask.width, 0, 0, mask.width, mask.height) }
        for (y in 0 until h) {
            for (x in 0 until w) {
                val m = maskPixels[y * mask.height / h * mask.width + x * mask.width / w]
                if ((m ushr 24 > 127) != inside) pixels[y * w + x] = 0
            }
        }
        return Bitmap.createBitmap(w, h, config ?: Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
    }
}
