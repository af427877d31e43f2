package insets

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding

/** Keeps a full-screen layout clear of the status and navigation bars. */
class WindowInsetsHelper {
    fun applyTo(view: View) = InsetsHelper.doOnApplyInsets(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(top = bars.top, bottom = bars.bottom)
    }
}
