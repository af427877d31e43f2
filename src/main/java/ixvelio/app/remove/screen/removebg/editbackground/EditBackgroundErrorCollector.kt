/*
 * Sends the view model's errors to an EditBackgroundFunctionAdapter of kind 1, which shows dialog
 * errors.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import kotlinx.coroutines.flow.collectLatest

class EditBackgroundErrorCollector internal constructor(private val fragment: EditBackgroundFragment) {
    suspend fun collectErrors() {
        fragment.viewModel.errors.collectLatest(EditBackgroundFunctionAdapter(fragment, 1))
    }
}
