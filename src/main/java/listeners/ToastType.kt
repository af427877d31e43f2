package listeners

import androidx.annotation.ColorRes
import ixvelio.app.remove.R

/** The kinds of the app's in-screen toast, each with its background colour. */
enum class ToastType(@ColorRes val background: Int) {
    WARNING(R.color.toast_warning),
}
