/*
 * Runs a CreatedStateBlock while the activity is at least CREATED, cancelling it on destruction
 * and suspending until then.
 */
package app.remove.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import ixvelio.app.remove.screen.editor.RemoveObjectActivity

internal suspend fun RemoveObjectActivity.lifecycleCollect() {
    repeatOnLifecycle(
        Lifecycle.State.CREATED,
        CreatedStateBlock(this, null)
    )
}
