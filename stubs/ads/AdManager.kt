// Stand-in for the interstitial ads (stubs/): ad services are not rebuilt here. Like the rewarded
// stand-in, it shows nothing and reports the ad not watched unless a test's own call said otherwise.
package ads

import android.app.Activity
import prefs.PremiumStatus
import rewards.RewardedAdManager

class AdManager {
    /** The two interstitials a screen preloads; the stand-in loads nothing. */
    @JvmField
    val primaryAdLoader: Lazy<PrimaryAdLoader> = lazy { PrimaryAdLoader() }

    @JvmField
    val secondaryAdLoader: Lazy<SecondaryAdLoader> = lazy { SecondaryAdLoader() }

    /** Ads are for free users only. */
    fun isEnabled(): Boolean = !PremiumStatus.isPremium()

    /** Reports to [onResult] whether the ad was shown to its end. */
    fun showAd(activity: Activity, onResult: (Boolean) -> Unit) = RewardedAdManager().show(activity, onResult)
}
