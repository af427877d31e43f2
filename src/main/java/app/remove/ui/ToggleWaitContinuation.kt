/*
 * Writes the inverse of the current isFeatureEnabled to PremiumStatus.
 */
package app.remove.ui

import settings.PremiumStatus

internal suspend fun RemoveObjectViewModel.toggleWait() {
    val nextState = !screenStateFlow.value.isFeatureEnabled
    PremiumStatus.setEnabled(nextState)
}
