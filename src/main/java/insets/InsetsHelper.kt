package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Window insets for a view. */
object InsetsHelper {
    /** Runs [apply] with each window insets that [view] receives, and asks for them now. */
    @JvmStatic
    fun doOnApplyInsets(view: View, apply: (View, WindowInsetsCompat) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets -> apply(v, insets); insets }
        ViewCompat.requestApplyInsets(view)
    }
}
