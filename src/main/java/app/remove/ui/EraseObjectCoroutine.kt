/*
 * Builds an erase request from the current screen state and selection history, sends it, then
 * shows and saves the result. Passing a mask changes the image id, the mask source and whether a
 * previous mask is sent. With enhancement on, the shown image comes from the image processor, and
 * the saved response points at a cached copy of it.
 */
package app.remove.ui

import android.graphics.Bitmap
import media.BitmapFiles
import netutil.NetworkUtils
import app.ops.TensorUtils
import ixvelio.app.remove.network.model.CustomResult
import util.MaskUtils

internal suspend fun RemoveObjectViewModel.eraseObjectCoroutine(
    originalVar: Bitmap?,
    maskVar: Bitmap?,
    points: List<*>,
    includeEdit: Boolean,
    includeFallback: Boolean,
) {
    // Offline: error 1600 is reported and nothing is sent.
    if (!NetworkUtils.isConnected(context)) {
        reportError(1600, ReEnableSelectionCoroutine)
        return
    }
    // Bring the original up to the size of the image currently shown.
    val resizedOriginal =
        originalVar?.let { original ->
            bitmapFlow.value?.let { current ->
                configStore.resizeBitmap(original, current.width, current.height)
            }
        }
    val current = bitmapFlow.value
    // With no shown image the mask is null; otherwise the given mask goes through scaleMask, or
    // the shown image itself is used.
    val maskBitmap =
        if (current == null) {
            null
        } else if (maskVar != null) {
            configStore.scaleMask(maskVar, current)
        } else {
            current
        }
    // Without a mask, the last undo entry's image URL or the default URL is used; with a mask the
    // id is empty.
    val imageId =
        if (maskVar == null) {
            selectionStore.undoStack.lastOrNull()?.imageUrl ?: defaultImageUrl()
        } else {
            ""
        }
    // Sent only when no mask is passed and the last undo entry is unlocked.
    val previousMask =
        if (maskVar == null) {
            selectionStore.undoStack.lastOrNull()?.takeUnless { it.locked }?.maskPath
        } else {
            null
        }
    val state = screenStateFlow.value
    // Super erase applies only when both subject flags are set.
    val superErase = state.baseSubject && state.subject
    val sessionId = lastSessionId ?: ""
    val objects = state.suggestedObjects ?: emptyList()
    val editPrompt = state.editPrompt
    val activeEditPrompt =
        if (editPrompt != null && includeEdit && !state.editPromptApplied && editPrompt.isNotEmpty()) editPrompt else null
    val fallbackPrompt = state.fallbackPrompt
    val activeFallbackPrompt =
        if (fallbackPrompt != null && includeFallback && !state.fallbackPromptApplied && fallbackPrompt.isNotEmpty()) {
            fallbackPrompt
        } else {
            null
        }
    val result =
        configStore.eraseObject(
            imageId,
            maskBitmap,
            previousMask,
            resizedOriginal,
            activeEditPrompt,
            activeFallbackPrompt,
            superErase,
            sessionId,
            objects,
            emptyList(),
            points,
            accumulatedIds,
        )

    // Any non-success ends the call; only an Error reports its code, other results end silently.
    if (result !is CustomResult.Success) {
        if (result is CustomResult.Error) {
            reportError(result.errorCode, ReEnableSelectionCoroutine)
        }
        return
    }
    var response = result.data.response
    val newSessionId = response.sessionId
    // Only the first session id received is kept; later ones do not replace it.
    if (newSessionId != null && lastSessionId == null) {
        lastSessionId = newSessionId
    }
    val bitmap: Bitmap? =
        if (!isEnhanceEnabled) {
            result.data.resultBitmap
        } else {
            val mask = result.data.response.editedImage?.mask
            val resultBitmap = result.data.resultBitmap
            val source = sourceBitmap
            var maskImage = mask?.let { TensorUtils.decodeBase64ToBitmap(it) }
            // Merge the mask of the previous selection into the returned mask.
            if (!previousMask.isNullOrBlank() && maskImage != null) {
                maskImage = MaskUtils.combine(maskImage, TensorUtils.decodeBase64ToBitmap(previousMask))
            }
            imageProcessor.applyMask(maskImage, resultBitmap, source)
        }
    updateBitmap(bitmap)

    // Its edited image is repointed to a cached copy of the shown bitmap, or to null when there is
    // none.
    if (isEnhanceEnabled) {
        val editedImage = response.editedImage
        response =
            response.copy(
                editedImage = editedImage?.copy(image = bitmap?.let { BitmapFiles.saveToCache(it, context) }),
            )
    }
    saveEraseResult(response, result.data.objects, includeEdit, includeFallback)
    logFirstTimeProcessed()
}
