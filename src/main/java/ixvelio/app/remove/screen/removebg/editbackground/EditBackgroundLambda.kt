/*
 * Acts as a zero-argument callback whose work depends on index. Index 0 builds a BillingHelper
 * from the fragment's context. Any other index handles the save click: it logs an analytics event,
 * then premium users save at once. Other users see a daily-limit dialog if they have reached the
 * limit, or otherwise a watch-ad dialog whose follow-up is a PremiumUpsellDispatcher.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import analytics.Analytics
import android.os.Bundle
import app.editor.PremiumUpsellDispatcher
import billing.BillingHelper
import prefs.PremiumStatus
import app.popup.DailyLimitDialog
import app.popup.WatchAdDialog
import kotlin.jvm.internal.Lambda
import quota.isDailyLimitReached

class EditBackgroundLambda(
    private val fragment: EditBackgroundFragment,
    private val index: Int,
) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // requireContext throws if the fragment is not attached, so this index must only
                // be invoked while it is.
                return BillingHelper(fragment.requireContext())
            }
            else -> {
                Analytics.getInstance().logEvent("REMOVEBG_EDITBG_CLICK_SAVE", Bundle())
                if (PremiumStatus.isPremium()) {
                    fragment.viewModel.save()
                } else {
                    if (fragment.viewModel.isDailyLimitReached("remove_background")) {
                        DailyLimitDialog.show(
                            fragment.childFragmentManager,
                            "remove_background"
                        )
                    } else {
                        WatchAdDialog.show(
                            fragment.childFragmentManager,
                            "remove_background",
                            PremiumUpsellDispatcher(fragment, 1)
                        )
                    }
                }
                // Every non-zero index returns Unit, whichever dialog or save path ran.
                return Unit
            }
        }
    }
}
