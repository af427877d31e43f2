/*
 * Passes each UI state to updateUi; collection only ends when its coroutine is cancelled.
 */
package app.editor

import kotlinx.coroutines.flow.collect
import ixvelio.app.remove.screen.preview.EditorPreviewActivity

// Flow collector coroutine for UiState.
suspend fun collectUiState(activity: EditorPreviewActivity) {
    activity.viewModel.uiState.collect { state ->
        activity.updateUi(state)
    }
}
