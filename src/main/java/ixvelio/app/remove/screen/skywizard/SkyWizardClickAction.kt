/*
 * Provides two shared click handlers chosen by id. Id 0 returns whatever DefaultProvider.provide()
 * gives; every other id logs the revert-cancel analytics event with an empty bundle and returns
 * Unit.
 */
package ixvelio.app.remove.screen.skywizard

import analytics.Analytics
import android.os.Bundle
import provider.DefaultProvider

class SkyWizardClickAction(private val id: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (id) {
            0 -> DefaultProvider.provide()
            else -> {
                val bundle = Bundle()
                Analytics.getInstance().logEvent(
                    "SKY_EDITOR_REVERT_CLICK_CANCEL",
                    bundle
                )
                Unit
            }
        }
    }

    companion object {
        @JvmField
        val backAction = SkyWizardClickAction(0)
        @JvmField
        val revertCancelAction = SkyWizardClickAction(1)
    }
}
