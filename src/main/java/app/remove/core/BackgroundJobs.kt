package app.remove.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import editbackgrounddata.EditBackgroundRepository
import ixvelio.app.remove.data.SaveImageResult
import transform.TransformInfo

/**
 * [bitmap] drawn over the background photo at [photoUrl]; the photo covers the bitmap's size, then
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
    val canvas = Canvas(output)
    canvas.drawBitmap(photo, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
    canvas.drawBitmap(bitmap, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
    return output
}

/** Saves [bitmap] to the gallery as [format]; null when the gallery refuses it. */
fun EditBackgroundRepository.SaveBitmapJob(bitmap: Bitmap, format: Bitmap.CompressFormat): SaveImageResult? =
    imageRepository.saveImage(bitmap, ImageRepository.ALBUM, format)
