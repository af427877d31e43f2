package app.remove.core

import android.graphics.Bitmap
import android.net.Uri
import app.ops.TensorUtils
import editing.ExportQuality
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.network.model.EraseResult
import ixvelio.app.remove.network.model.TextScanResponse
import ixvelio.app.remove.network.model.WireScanResponse
import java.io.File
import java.io.IOException

/** The text and wire tools' backend steps. Each blocks: run it off the main thread. */
private const val FAILED = 1400

private fun <T> call(block: () -> T): CustomResult<T> =
    try {
        CustomResult.Success(block())
    } catch (e: IOException) {
        CustomResult.Error(FAILED)
    }

private fun MaskComposer.photo(): Bitmap = cache.load() ?: throw IOException("no prepared photo")

/** Scans the prepared photo for text, in [sessionId] or a new session. */
fun MaskComposer.scanText(sessionId: String?): CustomResult<TextScanResponse> =
    call { store.scanText(photo(), sessionId) }

/** Scans the prepared photo for wires, in [sessionId] or a new session. */
fun MaskComposer.scanWithRepository(sessionId: String?): CustomResult<WireScanResponse> =
    call { store.scanWires(photo(), sessionId) }

/**
 * Erases the scanned text mask or wire mask from the photo of [sessionId]; the other arguments are
 * the remove-object tool's (a painted mask, prompts, objects) and are not used by these tools.
 */
@Suppress("UNUSED_PARAMETER")
fun MaskComposer.eraseObject(
    sessionId: String, current: Bitmap?, mask: Bitmap?, previousMask: String?, textMask: String?, wireMask: String?,
    superErase: Boolean, originalSessionId: String, objects: List<Any>, texts: List<Any>, points: List<Any>, removedIds: List<Any>,
): CustomResult<EraseResult> = call {
    val response = store.eraseObject(sessionId, textMask ?: wireMask, emptyList())
    EraseResult(response.editedImage?.image?.let { TensorUtils.decodeBase64ToBitmap(it) }, response)
}

/**
 * Puts the erased areas of [bitmap] ([masks], base64 PNGs) onto the full-size photo, at [quality],
 * and keeps the result in a cache file; null when it can't be made.
 */
fun MaskComposer.composeMask(bitmap: Bitmap?, masks: List<String>, quality: ExportQuality, background: Bitmap?): Uri? {
    val composed = MaskComposer.composeMask(this, bitmap, masks, quality.imageQuality, background) ?: return null
    val file = File(context.cacheDir, "export_${System.currentTimeMillis()}.png")
    file.outputStream().use { composed.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return Uri.fromFile(file)
}
