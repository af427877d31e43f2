/*
 * Redraws the activity on every uiState emission, dropping an unfinished redraw when a newer state
 * arrives.
 */
package app.editor3

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity

suspend fun ObserveUiStateCoroutine(activity: RemoveWireTextActivity) {
    with(activity.viewModel) {
        uiState.collectLatest { state -> activity.updateUi(state) }
    }
}
