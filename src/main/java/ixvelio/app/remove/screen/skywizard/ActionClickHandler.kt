/*
 * Routes the sky wizard's action buttons by index as a no-argument callback. Index 0 clears the
 * view model's undo and redo stacks and resets the selection, sky alpha and average color in its
 * state. Any other index logs a save click. Premium users then go straight to loadSkyBackgrounds;
 * other users get a daily-limit dialog or a watch-ad dialog, both keyed by "sky_wizard".
 */
package ixvelio.app.remove.screen.skywizard

import android.os.Bundle
import app.editor.PremiumUpsellCallback
import app.popup.DailyLimitDialog
import app.popup.WatchAdDialog
import prefs.PremiumStatus
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.flow.update
import quota.isDailyLimitReached

/** Action handler for the sky wizard revert (index=0) and save (otherwise) buttons. */
class ActionClickHandler(
    private val activity: SkyWizardActivity,
    private val index: Int,
) : (() -> Unit) {

    override fun invoke() {
        when (index) {
            0 -> {
                // Reset
                val viewModel = activity.viewModel
                // Both stacks are cleared along with the state, so no later undo or redo step
                // refers to edits made before the revert.
                viewModel.undoStack.clear()
                viewModel.redoStack.clear()
                viewModel.state.update {
                    it.copy(
                        selectedItemId = null,
                        skyAlpha = 100f,
                        averageColor = null,
                    )
                }
                Firebase.analytics.logEvent("SKY_EDITOR_REVERT_CLICK_REVERT", Bundle())
            }
            else -> {
                // Save
                Firebase.analytics.logEvent("SKY_EDITOR_CLICK_SAVE", Bundle())
                // Premium users skip the quota check and both dialogs.
                if (PremiumStatus.isPremium()) {
                    activity.viewModel.loadSkyBackgrounds()
                } else {
                    val popup = activity.viewModel
                    val popupId = "sky_wizard"
                    // The same id goes to the quota check and to whichever dialog is shown.
                    if (popup.isDailyLimitReached(popupId)) {
                        DailyLimitDialog.show(activity.supportFragmentManager, popupId)
                    } else {
                        WatchAdDialog.show(
                            activity.supportFragmentManager,
                            popupId,
                            PremiumUpsellCallback(activity, 3),
                        )
                    }
                }
            }
        }
    }
}
