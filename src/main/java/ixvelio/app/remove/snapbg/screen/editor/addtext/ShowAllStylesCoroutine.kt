package ixvelio.app.remove.snapbg.screen.editor.addtext

import android.os.Bundle
import android.view.View

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

import kotlinx.coroutines.delay

/**
 * Launched on the fragment's lifecycleScope by closeKeyboard, so it stops if that scope is
 * cancelled.
 */
internal class ShowAllStylesCoroutine(
    private val fragment: AddTextDialogFragment,
) {

    suspend fun run() {
        // Swap the keyboard panel for the full style list after a short delay
        delay(100)
        fragment.binding.llBottomKeyboard.visibility = View.GONE
        fragment.binding.llBottomList.visibility = View.VISIBLE
        Firebase.analytics.logEvent("SNAP_BG_TEXT_EDITOR_ALL_STYLE_LAUNCH", Bundle())

    }
}
