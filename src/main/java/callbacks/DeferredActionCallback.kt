package callbacks

import android.app.Activity

/** Runs [action] once the activity is still there to take it; [kind] names the caller. */
class DeferredActionCallback(val kind: Int, val action: () -> Unit, val activity: Activity) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) action()
    }
}
