// Stand-in for the rewarded ads (stubs/): ad services are not rebuilt here. It shows nothing and
// reports every ad as not watched, except where a test's own call has set the next ad watched.
package rewards

import android.app.Activity
import android.os.Handler
import android.os.Looper

class RewardedAdManager {
    /** Reports to [onResult] whether the user watched the ad to its end. */
    fun show(activity: Activity, onResult: (Boolean) -> Unit) {
        val watched = nextAdWatched
        nextAdWatched = false
        Handler(Looper.getMainLooper()).post { if (!activity.isFinishing) onResult(watched) }
    }

    companion object {
        /** For tests only: the next ad shown counts as watched. */
        @JvmStatic
        var nextAdWatched = false
    }
}
