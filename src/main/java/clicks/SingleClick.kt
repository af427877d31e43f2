package clicks

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click, ignoring clicks that come within half a second of the last one. */
fun View.setOnSingleClickListener(action: (View) -> Unit) {
    var last: Long? = null
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last.let { it == null || now - it >= 500L }) {
            last = now
            action(it)
        }
    }
}
