/*
 * Builds the final image from the state's bitmap and selected background, then saves it. If an
 * object transform exists, the bitmap is first redrawn with that scale, rotation and offset. It
 * then gets either a colour overlay at the current opacity or a photo overlay with the background
 * transform, scale and blur, both on Dispatchers.IO. Success clears progress, stores the save
 * result and logs an event, while a failed overlay or save shows message 1400.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import app.remove.core.ColorOverlayJob
import app.remove.core.PhotoOverlayJob
import app.remove.core.SaveBitmapJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import progress.ProgressState

suspend fun EditBackgroundViewModel.processAndSaveImage() {
    val idleDuration = IdleHandler.ERROR
    // With no bitmap or no selection the function returns without touching progress.
    val baseBitmap = _state.value.bitmap ?: return
    val type = _state.value.selectedItem?.first ?: return
    val categoryId = _state.value.selectedItem?.second ?: return

    val cropTransform = _state.value.objectTransform

    val bitmapToProcess = if (cropTransform != null) {
        // Offsets are stored in source units and rescaled to bitmap pixels, e.g. offsetX 50 with
        // sourceWidth 500 on a 1000-pixel-wide bitmap gives 100.
        val scaledOffsetX = cropTransform.offsetX * baseBitmap.width.toFloat() / cropTransform.sourceWidth
        val scaledOffsetY = cropTransform.offsetY * baseBitmap.height.toFloat() / cropTransform.sourceHeight
        // Scale and rotate around the bitmap centre, then move by the scaled offset
        val width = baseBitmap.width
        val height = baseBitmap.height
        val transformed = Bitmap.createBitmap(width, height, baseBitmap.config!!)
        val matrix = Matrix()
        val centerX = width / 2.0f
        val centerY = height / 2.0f
        // Post-operations apply in call order, so scaling and rotation pivot on the unshifted
        // centre before the translation.
        matrix.postScale(cropTransform.scale, cropTransform.scale, centerX, centerY)
        matrix.postRotate(cropTransform.rotation, centerX, centerY)
        matrix.postTranslate(scaledOffsetX, scaledOffsetY)
        Canvas(transformed).drawBitmap(baseBitmap, matrix, Paint())
        transformed
    } else {
        baseBitmap
    }

    _state.update { (it.copy(progress = ProgressState(0))) }
    val newBitmap = if (type is ColorBackgroundType) {
        val alpha = _state.value.opacity
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, ColorOverlayJob(bitmapToProcess, categoryId, alpha, null) as suspend CoroutineScope.() -> Bitmap?)
    } else {
        val scale = _state.value.scale
        val overlayTransform = _state.value.backgroundTransform
        withContext(Dispatchers.IO) {
            repository.PhotoOverlayJob(
                categoryId,
                bitmapToProcess, overlayTransform,
                scale, (_state.value.blur * MAX_BLUR_RADIUS / 100).toInt()
            )
        }
    }
    if (newBitmap == null) {
        hideProgress()
        showMessage(1400, idleDuration)
        return
    }
    val resultFormat =
        if (type is ColorBackgroundType && (Color.parseColor(categoryId) == Color.TRANSPARENT || _state.value.opacity < 100f)) {
            Bitmap.CompressFormat.PNG
        } else {
            Bitmap.CompressFormat.JPEG
        }

    withContext(Dispatchers.IO) {
        repository.SaveBitmapJob(
            bitmap = newBitmap,
            format = resultFormat
        )
    }?.let { result ->
        _state.update {
            (it.copy(
                progress = null,
                saveResult = result,
                saved = true
            ))
        }
        logEvent("remove_background")
    } ?: run {
        showMessage(1400, idleDuration)
        hideProgress()
    }
    // The overlay bitmap is recycled on both save paths, so nothing may use newBitmap after this.
    newBitmap.recycle()
}
