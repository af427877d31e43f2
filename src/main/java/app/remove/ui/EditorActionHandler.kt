/*
 * Function objects that turn editor UI events into drawing-pad changes, analytics events and
 * premium prompts on the hosting activity. Non-premium super-erase clicks open a premium dialog
 * whose "premium_result" fragment result then sets the switch and, when true, opens an unlock
 * dialog.
 */
package app.remove.ui

import android.app.Dialog
import android.view.View
import androidx.core.os.bundleOf
import brush.BrushType
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import paywall.PremiumDialogFragment
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import prefs.PremiumStatus

class BrushTypeHandler(private val activity: RemoveObjectActivity) : (BrushType) -> Unit {
    override fun invoke(brushType: BrushType) {
        val padView = activity.binding.padView
        padView.brushSettings.brushType = brushType
        // Restore mode is on only for the RESTORE brush type.
        padView.binding.drawingView.setRestoreMode(brushType == BrushType.RESTORE)
    }
}

class DrawModeHandler(private val activity: RemoveObjectActivity) : Function1<Int, Unit> {
    override fun invoke(event: Int) {
        // Event 2 wipes all strokes, including the one in progress, rebuilds the mask, redraws,
        // then refreshes the pad.
        if (event == 2) {
            activity.binding.padView.binding.drawingView.apply {
                strokes.clear()
                activeStroke = null
                redrawMask()
                invalidate()
            }
            activity.binding.padView.refreshState()
        }

        // Only 1 logs the lasso event; every other value, 2 included, logs the brush event.
        if (event == 1) {
            Firebase.analytics.logEvent(
                "REMOVE_OBJECT_MANUAL_CLICK_LASSO",
                bundleOf("session_id" to activity.getSessionId()),
            )
        } else {
            Firebase.analytics.logEvent(
                "REMOVE_OBJECT_MANUAL_CLICK_BRUSH",
                bundleOf("session_id" to activity.getSessionId()),
            )
        }
    }
}

class SuperEraseToggleHandler(private val activity: RemoveObjectActivity) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        activity.binding.superEraseSwitch.setSuperEraseChecked(enabled)
        // The switch follows the result either way; only true opens the unlock dialog.
        if (enabled) {
            SuperEraseUnlockDialog().show(
                activity.supportFragmentManager,
                null,
            )
        }
    }
}

class SuperEraseClickHandler(private val activity: RemoveObjectActivity) : Function1<View, Unit> {
    override fun invoke(view: View) {
        if (PremiumStatus.isPremium()) {
            activity.viewModel.enableSuperErase()
        } else {
            val fragmentManager = activity.supportFragmentManager
            val onResult = SuperEraseToggleHandler(activity)
            val dialog = PremiumDialogFragment()
            // Registered before the dialog is shown and tied to the activity's lifecycle; a result
            // bundle without the key reads as false.
            fragmentManager.setFragmentResultListener("premium_result", activity) { _, result ->
                onResult(result.getBoolean("premium_result"))
            }
            dialog.show(fragmentManager, null)
        }
    }
}

class PremiumDialogHandler(private val activity: RemoveObjectActivity) : Function1<Dialog, Unit> {
    override fun invoke(dialog: Dialog) {
        activity.premiumLauncher.launch(
            PremiumPlanActivity.createIntent(activity, "select_tier_popup"),
        )
    }
}
