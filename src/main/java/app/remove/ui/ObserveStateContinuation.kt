/*
 * Maps screenState through MappedFlow with 10, skips consecutive duplicates and feeds
 * ObserveStateCollector, whose work collectLatest cancels when a newer value arrives.
 */
package app.remove.ui

import flows.MappedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import ixvelio.app.remove.screen.editor.RemoveObjectActivity

internal suspend fun RemoveObjectActivity.observeState() {
    MappedFlow(viewModel.screenState, 10)
        .distinctUntilChanged()
        .collectLatest(ObserveStateCollector(this, null))
}
