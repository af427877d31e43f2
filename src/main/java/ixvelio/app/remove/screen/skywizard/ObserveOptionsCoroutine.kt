/*
 * Reruns handleSaveSkyState for each distinct value of MappedFlow over options, cancelling an
 * unfinished run when a new value arrives.
 */
package ixvelio.app.remove.screen.skywizard

import flows.MappedFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged

internal suspend fun observeOptionsCoroutine(viewModel: SkyWizardViewModel) {
    MappedFlow(viewModel.options, 20).distinctUntilChanged().collectLatest {
        viewModel.handleSaveSkyState()
    }
}
