package listeners

import androidx.annotation.DrawableRes
import app.analytics.AnalyticsEvent

/** What an in-screen toast shows, and the events it logs when shown, closing by itself or tapped closed. */
class ToastBuilder {
    var type: ToastType = ToastType.WARNING
    var message: String = ""
    @DrawableRes
    var iconRes: Int = 0
    var launchEvent: AnalyticsEvent? = null
    var autoDismissEvent: AnalyticsEvent? = null
    var tapCloseEvent: AnalyticsEvent? = null
}
