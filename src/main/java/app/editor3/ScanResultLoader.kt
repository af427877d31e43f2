/*
 * Runs one scan for the wire-removal view model and writes the outcome into its uiState. load()
 * first shows a scanning message, runs scanWithRepository on the IO dispatcher, then either stores
 * the returned id, session and mask, or hands the error code to handleError. It suspends, so it
 * must be called from a coroutine.
 */
package app.editor3

import app.remove.ui.AutoAiTool
import app.ops.TensorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult
import app.remove.core.scanWithRepository

class ScanResultLoader(
    private val viewModel: RemoveWireTextViewModel
) {
    suspend fun load() {
        viewModel.uiState.update {
            it.copy(
                loadingMessage = R.string.remove_wire_scanning_message,
            )
        }

        val scanResult = withContext(Dispatchers.IO) {
            viewModel.editorRepository.scanWithRepository(
                viewModel.serviceName,
            )
        }

        when (scanResult) {
            is CustomResult.Success -> {
                val result = scanResult.data
                // A serviceName already set is kept, and result.id only fills it when it is null,
                // so repeated scans keep the first id.
                val id = if (viewModel.serviceName != null) {
                    viewModel.serviceName
                } else {
                    result.id
                }
                viewModel.serviceName = id
                // The same url string is stored as sessionId and decoded as the mask below.
                viewModel.sessionId = result.url

                // A null or empty url gives a null wireMask, and flag true means an object was
                // found, so hasNoObjectDetected and shouldShowSuggestionMessage always get
                // opposite values.
                viewModel.uiState.update {
                    it.copy(
                        wireMask = if (result.url.isNullOrEmpty()) null else TensorUtils.decodeBase64ToBitmapWithContext(
                            viewModel.context,
                            result.url
                        ),
                        hasNoObjectDetected = !result.flag,
                        loadingMessage = null,
                        shouldShowSuggestionMessage = result.flag,
                    )
                }
            }

            is CustomResult.Error -> {
                val errorCode = scanResult.errorCode
                viewModel.handleError(errorCode, AutoAiTool.INSTANCE)

                // loadingMessage is cleared here as well, so the scanning message never outlives a
                // failed scan.
                viewModel.uiState.update {
                    it.copy(
                        hasNoObjectDetected = true,
                        hasError = true,
                        loadingMessage = null,
                    )
                }
            }
        }
    }
}
