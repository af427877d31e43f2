package ixvelio.app.remove.snapbg.screen.home.list

import androidx.fragment.app.DialogFragment
import analytics.TrackingEvent

/** A prompt over the SnapBG home's lists; closing it reports its [event] first (ActionHandler kind 8). */
class HomeListPrompt : DialogFragment() {
    var event: TrackingEvent = TrackingEvent("HOME_PROMPT")
}
