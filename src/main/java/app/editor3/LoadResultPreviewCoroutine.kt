/*
 * Composes an exportable result from the current image and the last mask, turning the returned URI
 * into either an error flag or an exportUri for the UI.
 */
package app.editor3

import editing.ExportQuality
import app.remove.core.composeMask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import app.editor3.RemoveWireTextViewModel

suspend fun LoadResultPreviewCoroutine(viewModel: RemoveWireTextViewModel) {

    // A loadingMessage of 0 shows the loading state with no text, because updateUi treats 0
    // specially.
    viewModel.uiState.update {
        it.copy(
            loadingMessage = 0
        )
    }
    val inBm = viewModel.imageFlow.value
    val masks = listOf(viewModel.lastMessage ?: "")
    val maskUri = withContext(Dispatchers.IO) {
        viewModel.editorRepository.composeMask(
            inBm,
            masks,
            ExportQuality.BEST,
            null
        )
    }

    // A null URI means composing failed, so the error flag is set and loading is cleared.
    if (maskUri == null) {
        viewModel.uiState.update {
            it.copy(
                hasError = true,
                loadingMessage = null
            )
        }
    } else {
        viewModel.uiState.update {
            it.copy(
                hasError = false,
                loadingMessage = null, exportUri = maskUri
            )
        }
    }
}
