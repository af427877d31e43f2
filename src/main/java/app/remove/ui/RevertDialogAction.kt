package app.remove.ui

import android.os.Bundle
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import kotlinx.coroutines.launch

/**
 * The revert popup's choices on the remove-object screen (TopBarLongClickListener): kind 0 reverts every
 * removal, any other kind (the popup or the revert panel closed without reverting) is logged.
 */
class RevertDialogAction(private val activity: RemoveObjectActivity, private val kind: Int = 1) : () -> Unit {
    override fun invoke() {
        if (kind == 0) {
            val viewModel = activity.viewModel
            viewModel.viewModelScope.launch { viewModel.resetEditorCoroutine() }
            return
        }
        Analytics.getInstance().logEvent("REMOVE_OBJECT_REVERT_CLICK_CLOSE", Bundle().apply { putString("session_id", activity.getSessionId()) })
    }
}
