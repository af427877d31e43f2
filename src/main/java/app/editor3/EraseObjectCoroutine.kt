/*
 * Sends the current image to the erase service and applies the result to the view model. When
 * offline it reports error 1600 and stops. Otherwise it shows a loading message and calls
 * eraseObject on the IO dispatcher. On success it stores the returned bitmap as both the preview
 * and the image state, records the session id and mask, and marks text or wire as removed with
 * undo enabled. On error it reports the code and clears the loading message.
 */
package app.editor3

import android.graphics.Bitmap
import app.remove.ui.RemoveTool
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult
import app.remove.core.eraseObject
import app.editor3.RemoveWireTextViewModel
import app.util.NetworkUtils

suspend fun EraseObjectCoroutine(viewModel: RemoveWireTextViewModel) {
    val toolName = RemoveTool.INSTANCE

    if (!NetworkUtils.isOnline(viewModel.context)) {
        viewModel.handleError(
            1600,
            toolName
        )
        return
    }

    viewModel.uiState.update { state ->
        state.copy(
            loadingMessage = R.string.popup_loading_remove_objects
        )
    }

    val bm: Bitmap? = viewModel.imageFlow.value
    val requestSessionId = viewModel.serviceName ?: ""
    // The stored sessionId goes into exactly one of the two mask slots, chosen by text mode; if it
    // is null or empty, both slots stay null.
    val textModeMask =
        if (viewModel.isTextMode() && !viewModel.sessionId.isNullOrEmpty()) viewModel.sessionId else null
    val wireModeMask =
        if (!viewModel.isTextMode() && !viewModel.sessionId.isNullOrEmpty()) viewModel.sessionId else null

    val res = withContext(Dispatchers.IO) {
        viewModel.editorRepository.eraseObject(
            requestSessionId,
            bm,
            null,
            null,
            textModeMask,
            wireModeMask,
            false,
            requestSessionId,
            emptyList(),
            emptyList(),
            emptyList(),
            emptyList()
        )
    }

    when (res) {
        is CustomResult.Success -> {

            val apiResponse = res.data
            val mm = apiResponse.bitmap
            val serviceName = apiResponse.response.sessionId
            // Keeps the first session id received; later responses never replace an existing
            // serviceName.
            if (serviceName != null && viewModel.serviceName == null) {
                viewModel.serviceName = serviceName
            }
            viewModel.previewBitmap = mm
            viewModel.lastMessage = apiResponse.response.editedImage?.mask
            viewModel.imageState.update {
                mm
            }
            // A fresh erase resets canRedo to false while canUndo becomes true.
            viewModel.uiState.update {
                it.copy(
                    isTextRemoved = viewModel.isTextMode(),
                    isWireRemoved = !viewModel.isTextMode(),
                    loadingMessage = null,
                    canUndo = true, canRedo = false
                )
            }
        }

        is CustomResult.Error -> {
            viewModel.handleError(res.errorCode, toolName)
            viewModel.uiState.update { state ->
                state.copy(
                    loadingMessage = null
                )
            }
        }
    }
}
