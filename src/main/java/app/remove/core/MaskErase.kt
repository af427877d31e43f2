package app.remove.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import data.BackgroundDataSource
import ixvelio.app.remove.network.model.EraseObjectResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Erases from the image of [sessionId] (the detected photo's session while there is none yet) the
 * painted [mask], less what [restoreMask] paints back, and the detected objects [objectIds]; with
 * [superErase] the backend answers a generative (Super Erase) result.
 */
suspend fun MaskComposer.erase(sessionId: String, mask: Bitmap?, restoreMask: Bitmap?, objectIds: List<String>, superErase: Boolean = false): EraseObjectResponse =
    withContext(Dispatchers.IO) {
        val session = sessionId.ifEmpty { store.detectSessionId.orEmpty() }
        store.eraseObject(session, mask?.let { BackgroundDataSource.encode(withoutRestored(it, restoreMask)) }, objectIds, superErase)
    }

private fun withoutRestored(mask: Bitmap, restoreMask: Bitmap?): Bitmap {
    if (restoreMask == null) return mask
    val result = mask.copy(Bitmap.Config.ARGB_8888, true)
    val paint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT) }
    Canvas(result).drawBitmap(restoreMask, null, Rect(0, 0, result.width, result.height), paint)
    return result
}
