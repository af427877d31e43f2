// Stand-in for the pickers' banner and interstitial ads (stubs/): ad services are not rebuilt here,
// so there is no banner to show and the interstitial shows nothing and reports it was not watched.
package ads

import android.app.Activity
import com.google.android.gms.ads.AdView

object AdsHelper {
    val interstitialAdManager = InterstitialAdManager()

    /** The loaded banner; the stand-in loads none. */
    fun getAdView(): AdView? = null

    fun getAdViewRemote(): AdView? = getAdView()

    /** Interstitials are for free users only. */
    fun shouldShowInterstitial(): Boolean = AdManager().isEnabled()
}

class InterstitialAdManager {
    /** Shows the interstitial and reports to [onFinished] whether it was watched to its end. */
    fun show(activity: Activity, onFinished: (Boolean) -> Unit) = AdManager().showAd(activity, onFinished)
}
