package analytics

import android.os.Bundle

/** A screen the app reports to analytics; its events are named after [eventPrefix]. */
interface TrackedScreen {
    fun eventPrefix(): String
}

/** An analytics event named [name]. */
class TrackingEvent(val name: String) {
    fun track() = Analytics.getFirebaseAnalytics().logEvent(name, Bundle())
}

/** The screen was shown: `<PREFIX>_VIEW`. */
fun TrackedScreen.screenViewEvent(): TrackingEvent = TrackingEvent(eventPrefix() + "_VIEW")

fun TrackedScreen.createClickBackEvent(): TrackingEvent {
        return TrackingEvent(eventPrefix() + "_CLICK_BACK")
}
