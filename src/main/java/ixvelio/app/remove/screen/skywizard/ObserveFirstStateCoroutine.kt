/*
 * Renders each view model state through SkyWizardStateRenderer; collectLatest cancels rendering of
 * a state once a newer one arrives.
 */
package ixvelio.app.remove.screen.skywizard

import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeFirstStateCoroutine(activity: SkyWizardActivity) {
    @Suppress("UNCHECKED_CAST")
    activity.viewModel.state.collectLatest(SkyWizardStateRenderer(activity, null) as suspend (SkyWizardUiModel) -> Unit)
}
