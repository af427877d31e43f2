package app.popup

import androidx.fragment.app.FragmentManager
import app.popup.WatchAdDialog.Companion.showFor

/** The popup of a free user who has used today's saves of a tool: only upgrading lifts the limit. */
class DailyLimitDialog : WatchAdDialog() {
    override val offersAd = false

    companion object {
        fun show(manager: FragmentManager, source: String) = DailyLimitDialog().showFor(manager, source)
    }
}
