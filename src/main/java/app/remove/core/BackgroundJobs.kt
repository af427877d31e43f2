package app.remove.core

import android.graphics.Bitmap
import android.graphics.Matrix
import ixvelio.app.remove.snapbg.screen.editor.main.LayerRenderer
import editbackgrounddata.EditBackgroundRepository
import ixvelio.app.remove.data.SaveImageResult
import transform.TransformInfo
import kotlin.math.roundToInt

/**
 * [bitmap] laid over the background photo at [photoUrl]; the photo covers the bitmap's size, then
 * is scaled by [scale], moved by [transform] (its offset taken in the transform's source size) and
 * blurred by a box of [blurRadius] pixels. Null when the photo can't be had.
 */
fun EditBackgroundRepository.PhotoOverlayJob(photoUrl: String, bitmap: Bitmap, transform: TransformInfo?, scale: Float, blurRadius: Int = 0): Bitmap? {
    val photo = runCatching { loadBitmap(photoUrl) }.getOrNull() ?: return null
    val w = bitmap.width
    val h = bitmap.height
    val output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
    val t = transform ?: TransformInfo()
    val cover = maxOf(w.toFloat() / photo.width, h.toFloat() / photo.height)
    val matrix = Matrix().apply {
        postScale(cover, cover)
        postTranslate((w - photo.width * cover) / 2f, (h - photo.height * cover) / 2f)
        postScale(scale * t.scale, scale * t.scale, w / 2f, h / 2f)
        postRotate(t.rotation, w / 2f, h / 2f)
        postTranslate(t.offsetX * w / t.sourceWidth, t.offsetY * h / t.sourceHeight)
    }
    // Each pixel takes the photo's pixel under it (nearest), then the bitmap's over it.
    val points = FloatArray(w * h * 2) { if (it % 2 == 0) (it / 2 % w) + 0.5f else (it / 2 / w) + 0.5f }
    Matrix().also { matrix.invert(it) }.mapPoints(points)
    val pw = photo.width
    val photoPixels = IntArray(pw * photo.height).also { photo.getPixels(it, 0, pw, 0, 0, pw, photo.height) }
    val pixels = IntArray(w * h).also { bitmap.getPixels(it, 0, w, 0, 0, w, h) }
    val under = IntArray(w * h) {
        val px = points[2 * it].toInt()
        val py = points[2 * it + 1].toInt()
        if (px in 0 until pw && py in 0 until photo.height) photoPixels[py * pw + px] else 0
    }
    // Each channel blurred on its own (LayerRenderer's box blur), then put back together.
    val channels = (0..3).map { c -> LayerRenderer.boxBlur(FloatArray(w * h) { (under[it] ushr (24 - 8 * c) and 0xFF).toFloat() }, w, h, blurRadius) }
    val background = IntArray(w * h) { i -> (0..3).fold(0) { acc, c -> acc or (channels[c][i].roundToInt() shl (24 - 8 * c)) } }
    for (i in pixels.indices) pixels[i] = LayerRenderer.over(background[i], pixels[i])
    output.setPixels(pixels, 0, w, 0, 0, w, h)
    return output
}

/** Saves [bitmap] to the gallery as [format]; null when the gallery refuses it. */
fun EditBackgroundRepository.SaveBitmapJob(bitmap: Bitmap, format: Bitmap.CompressFormat): SaveImageResult? =
    imageRepository.saveImage(bitmap, ImageRepository.ALBUM, format)
