/*
 * Passes each busy value to SkyLoadingCollector, cancelling its handling of an older value when a
 * newer one arrives.
 */
package ixvelio.app.remove.screen.skywizard

import kotlinx.coroutines.flow.collectLatest

internal suspend fun observeSecondStateCoroutine(activity: SkyWizardActivity) {
    @Suppress("UNCHECKED_CAST")
    activity.viewModel.busy.collectLatest(SkyLoadingCollector(activity, null) as suspend (Boolean) -> Unit)
}
