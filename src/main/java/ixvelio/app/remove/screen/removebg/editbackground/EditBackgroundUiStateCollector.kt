/*
 * Renders each view model state through an EditBackgroundFunctionAdapter of kind 0; a state flow
 * never completes, so this suspends until cancelled.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import kotlinx.coroutines.flow.collectLatest

class EditBackgroundUiStateCollector internal constructor(private val fragment: EditBackgroundFragment) {
    suspend fun collectUiState() {
        fragment.viewModel.state.collectLatest(EditBackgroundFunctionAdapter(fragment, 0))
    }
}
