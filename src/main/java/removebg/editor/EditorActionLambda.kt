/*
 * Runs one of two editor actions picked by the id given at construction. Id 0 closes the hosting
 * activity. Any other id logs a save-click analytics event, then either asks the editor view for a
 * bitmap to save (premium users) or shows a limit or ad dialog.
 */
package removebg.editor

import android.os.Bundle
import app.editor.PremiumUpsellDispatcher
import prefs.PremiumStatus
import app.editor2.PremiumViewModel
import app.popup.DailyLimitDialog
import app.popup.WatchAdDialog
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class EditorActionLambda(
    private val fragment: RemoveBackgroundMainEditorFragment,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when(actionId) {
            // The safe call means nothing happens when the fragment has no activity attached.
            0 -> fragment.activity?.finish()
            else -> {
                val bundle = Bundle()
                Firebase.analytics.logEvent("REMOVEBG_RESULT_CLICK_SAVE", bundle)
                // Premium users skip the dialogs, and the early return keeps the non-premium
                // branch below from running.
                if (PremiumStatus.isPremium()) {
                    (fragment.binding!!.sideView as RemoveBackgroundEditorView).requestBitmap(fragment.saveCutOut)
                    return
                }
                // Non-premium users see DailyLimitDialog once the daily limit is reached, otherwise
                // WatchAdDialog.
                if (PremiumViewModel.isDailyLimitReached(fragment.viewModel, "remove_background")) {
                    DailyLimitDialog.show(fragment.childFragmentManager, "remove_background")
                } else WatchAdDialog.show(
                    fragment.childFragmentManager, "remove_background", PremiumUpsellDispatcher(
                        fragment, 2
                    )
                )
            }
        }
    }
}
