/*
 * Renders each screen state, cancelling an unfinished render once a newer state arrives.
 */
package app.remove.ui

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.editor.RemoveObjectActivity

internal suspend fun RemoveObjectActivity.collectEditState() {
    viewModel.screenStateFlow.collectLatest { state -> renderScreenState(state) }
}
