package app.remove.core

import android.graphics.Bitmap
import android.graphics.Matrix
import ixvelio.app.remove.snapbg.screen.editor.main.LayerRenderer
import editbackgrounddata.EditBackgroundRepository
import ixvelio.app.remove.data.SaveImageResult
import transform.TransformInfo

/**
 * [bitmap] laid over the background photo at [photoUrl]; the photo covers the bitmap's size, then
 * is scaled by [scale] and moved by [transform] (its offset taken in the transform's source size).
 * Null when the photo can't be had.
 */
fun EditBackgroundRepository.PhotoOverlayJob(photoUrl: String, bitmap: Bitmap, transform: TransformInfo?, scale: Float): Bitmap? {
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
    for (i in pixels.indices) {
        val px = points[2 * i].toInt()
        val py = points[2 * i + 1].toInt()
        val under = if (px in 0 until pw && py in 0 until photo.height) photoPixels[py * pw + px] else 0
        pixels[i] = LayerRenderer.over(under, pixels[i])
    }
    output.setPixels(pixels, 0, w, 0, 0, w, h)
    return output
}

/** Saves [bitmap] to the gallery as [format]; null when the gallery refuses it. */
fun EditBackgroundRepository.SaveBitmapJob(bitmap: Bitmap, format: Bitmap.CompressFormat): SaveImageResult? =
    imageRepository.saveImage(bitmap, ImageRepository.ALBUM, format)
