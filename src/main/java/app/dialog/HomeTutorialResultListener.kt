package app.dialog

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import analytics.Analytics

/** What the SnapBG home does when its tutorial ([kind] 1) closes: the step the user closed it at is logged. */
class HomeTutorialResultListener(private val kind: Int) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        if (kind == 1) Analytics.getFirebaseAnalytics().logEvent("SNAP_BG_HOME_TUTORIAL_CLOSE", result)
    }
}
