/*
 * Runs the text scan flow: a local check first, then a network scan whose result fills the UI
 * state. If CheckTextDetectionCoroutine answers false, the screen is flagged as having nothing
 * detected and no request is made. If the device is offline, only the error flag is set. Otherwise
 * it shows a scanning message and calls scanText on the IO dispatcher with the current
 * serviceName. On success it stores the returned mask string in sessionId, decodes it to a bitmap
 * for display, and sets the empty and suggestion flags from textFound.
 */
package app.editor3

import editing.ScanTextTool
import app.ops.TensorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult
import app.remove.core.scanText
import app.editor3.RemoveWireTextViewModel
import app.util.NetworkUtils

suspend fun ScanTextCoroutine(viewModel: RemoveWireTextViewModel) {

    val hasText =
        withContext(Dispatchers.IO) { CheckTextDetectionCoroutine(viewModel) }

    if (!hasText) {
        viewModel.uiState.update {
            it.copy(
                hasNoObjectDetected = true
            )
        }
    } else {
        if (!NetworkUtils.isOnline(viewModel.context)) {
            viewModel.uiState.update {
                it.copy(
                    hasError = true
                )
            }
        } else {
            viewModel.uiState.update {
                it.copy(
                    loadingMessage = R.string.remove_text_scanning_message
                )
            }
            val currentServiceName = viewModel.serviceName
            val result = withContext(Dispatchers.IO) {
                viewModel.editorRepository.scanText(currentServiceName)
            }

            when (result) {
                is CustomResult.Success -> {
                    val apiResponse = result.data
                    val serviceName = apiResponse.sessionId

                    if (serviceName != null && viewModel.serviceName == null) {
                        viewModel.serviceName = serviceName
                    }

                    // The mask string is kept in sessionId, which EraseObjectCoroutine later sends
                    // as the text or wire mask.
                    viewModel.sessionId = apiResponse.mask

                    // A null or empty mask yields no bitmap, so the remove button stays hidden
                    // unless a wire mask exists.
                    val maskBitmap = if (apiResponse.mask.isNullOrEmpty()) {
                        null
                    } else {
                        TensorUtils.decodeBase64ToBitmapWithContext(
                            viewModel.context,
                            apiResponse.mask
                        )
                    }
                    viewModel.uiState.update {
                        it.copy(
                            textMask = maskBitmap,
                            hasNoObjectDetected = !apiResponse.textFound,
                            loadingMessage = null,
                            shouldShowSuggestionMessage = apiResponse.textFound
                        )
                    }
                }

                is CustomResult.Error -> {
                    // Unlike the offline branch, a server error is also reported through
                    // handleError before the error flag is set.
                    viewModel.handleError(result.errorCode, ScanTextTool)
                    viewModel.uiState.update {
                        it.copy(
                            hasError = true,
                            loadingMessage = null
                        )

                    }
                }
            }
        }
    }
}
