/*
 * Forwards each save state to the activity's popup check, suspending until its coroutine is
 * cancelled.
 */
package app.editor

import kotlinx.coroutines.flow.collect
import ixvelio.app.remove.screen.preview.EditorPreviewActivity

// Flow collector coroutine for SaveUiState.
suspend fun collectSaveState(activity: EditorPreviewActivity) {
    activity.viewModel.saveState.collect { state ->
        activity.showSaveDonePopupIfNeeded(state)
    }
}
