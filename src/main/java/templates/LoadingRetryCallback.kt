package templates

import ixvelio.app.remove.screen.preview.customview.LoadingCallbacks
import ixvelio.app.remove.screen.preview.customview.TemplateMenuView

/** The template menu's loading view retry: hands the retry on to the menu's callbacks. */
class LoadingRetryCallback(@JvmField val menuView: TemplateMenuView) : LoadingCallbacks {
    override fun tryAgain() {
        menuView.callbacks?.onRetry()
    }
}
