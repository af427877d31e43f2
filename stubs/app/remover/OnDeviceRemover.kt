// Stand-in for the on-device text detector (stubs/): its model can't be had here. It decides on the
// pixels it is given: text is ink (far from the photo's usual brightness) in thin strokes.
package app.remover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color

class OnDeviceRemover(@Suppress("UNUSED_PARAMETER") context: Context) {
    /** Whether [bitmap] has thin dark or light strokes; a higher [accuracy] asks for more of them. */
    fun containsText(bitmap: Bitmap, accuracy: Float): Boolean {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
        val luma = IntArray(pixels.size) { (Color.red(pixels[it]) * 299 + Color.green(pixels[it]) * 587 + Color.blue(pixels[it]) * 114) / 1000 }
        val background = luma.sorted()[luma.size / 2]
        val ink = BooleanArray(luma.size) { Math.abs(luma[it] - background) > 60 }
        // A stroke pixel is ink with plain background within 4 pixels on both sides of one axis.
        var strokes = 0
        for (y in 4 until h - 4) for (x in 4 until w - 4) {
            val i = y * w + x
            if (ink[i] && ((!ink[i - 4] && !ink[i + 4]) || (!ink[i - 4 * w] && !ink[i + 4 * w]))) strokes++
        }
        return strokes >= 6 + (accuracy * 20).toInt()
    }
}
