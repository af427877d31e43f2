package app.remove.ui

import android.os.Bundle
import analytics.Analytics
import ixvelio.app.remove.screen.editor.RemoveObjectActivity

/** The revert panel of the remove-object screen closed without reverting: it is logged. */
class RevertDialogAction(private val activity: RemoveObjectActivity) : () -> Unit {
  override fun invoke() {
    Analytics.getInstance().logEvent("REMOVE_OBJECT_REVERT_CLICK_CLOSE", Bundle().apply { putString("session_id", activity.getSessionId()) })
  }
}
