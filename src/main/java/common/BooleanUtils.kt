package common

import android.os.Bundle
import analytics.Analytics
import ixvelio.app.remove.screen.editor.RemoveObjectActivity

object BooleanUtils {
    /** A removal painted by hand is done: it is logged with the screen's session. */
    @JvmStatic
    fun onManualRemoveFinished(activity: RemoveObjectActivity) {
        Analytics.getInstance().logEvent("REMOVE_OBJECT_MANUAL_REMOVED", Bundle().apply { putString("session_id", activity.getSessionId()) })
    }
}
