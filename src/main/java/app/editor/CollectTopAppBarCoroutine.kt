/*
 * Passes each top bar state from the view model to updateTopAppBar for as long as collection runs.
 */
package app.editor

import kotlinx.coroutines.flow.collect
import ixvelio.app.remove.screen.preview.EditorPreviewActivity

// Flow collector coroutine for TopAppBarUiState.
suspend fun collectTopAppBar(activity: EditorPreviewActivity) {
    activity.viewModel.topBarState.collect { state ->
        activity.updateTopAppBar(state)
    }
}
