package ixvelio.app.remove.screen.skywizard

import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeFirstStateCoroutine(activity: SkyWizardActivity) {
    // collectLatest cancels an unfinished render when a newer state arrives.
    activity.viewModel.state.collectLatest(SkyWizardStateRenderer(activity))
}
