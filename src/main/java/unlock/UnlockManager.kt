package unlock

import androidx.fragment.app.FragmentActivity
import app.popup.WatchAdDialog
import prefs.PremiumStatus

/**
 * Unlocks the editor's premium tools: a premium user at once, a free user after the watch-ad
 * popup (watching the ad unlocks, upgrading opens the paywall).
 */
class UnlockManager {
    fun requestUnlock(activity: FragmentActivity, onUnlocked: () -> Unit) {
        if (PremiumStatus.isPremium()) onUnlocked() else WatchAdDialog.show(activity.supportFragmentManager, "editor", onUnlocked)
    }
}
