package app.editor.callbacks

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.screen.photoeditor.EditorState

class EditorStateLoader(
    private val initialState: EditorState,
    private val viewModel: EditorViewModel,
    private val fromUserAction: Boolean
) {
    suspend fun load() {
        // Compared before uiState is replaced below, so it reflects the image shown until now.
        val imageChanged = initialState.uri != viewModel.currentUri()

        // three load attempts, each failure is followed by a one-second pause
        if (viewModel.cachedBitmap == null || imageChanged) {
            if (imageChanged) viewModel.cachedBitmap = null
            for (i in 0 until 3) {
                try {
                    viewModel.cachedBitmap = viewModel.storage.loadBitmap(initialState.uri.path ?: "")
                } catch (e: Exception) {
                    delay(1000L)
                }
            }
        }

        // Published even when every attempt failed; cachedBitmap then keeps its previous value, or is null if the image changed.
        viewModel.uiState.update { _ -> EditorUiState(initialState, fromUserAction) }

        if (imageChanged) {
            Runtime.getRuntime().gc()
        }
    }
}
