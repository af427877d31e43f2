package removal

import android.graphics.Bitmap
import android.graphics.Color

/**
 * [image] cut out by [mask]: each pixel keeps its colour and takes the lesser of its own alpha and
 * the mask's at the same place (the mask is scaled to the image first). Null when either is empty.
 */
fun applyMask(image: Bitmap, mask: Bitmap): Bitmap? {
    val w = image.width
    val h = image.height
    if (w == 0 || h == 0 || mask.width == 0 || mask.height == 0) return null
    val scaled = if (mask.width == w && mask.height == h) mask else Bitmap.createScaledBitmap(mask, w, h, true)
    val px = IntArray(w * h)
    val alpha = IntArray(w * h)
    image.getPixels(px, 0, w, 0, 0, w, h)
    scaled.getPixels(alpha, 0, w, 0, 0, w, h)
    for (i in px.indices) {
        val a = minOf(Color.alpha(px[i]), Color.alpha(alpha[i]))
        px[i] = (a shl 24) or (px[i] and 0xFFFFFF)
    }
    return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
}
