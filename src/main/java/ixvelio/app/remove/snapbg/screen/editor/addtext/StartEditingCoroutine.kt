package ixvelio.app.remove.snapbg.screen.editor.addtext

import android.view.View
import app.billing.ui.AppHelpers
import kotlinx.coroutines.delay

/**
 * Launched as the dialog opens (without "open_all_style"): after a short delay the text field takes
 * the focus and the keyboard, and the keyboard panel (the short style row) replaces the full list.
 */
internal class StartEditingCoroutine(
    private val fragment: AddTextDialogFragment,
) {
    suspend fun run() {
        delay(100)
        fragment.binding.llBottomList.visibility = View.GONE
        fragment.binding.llBottomKeyboard.visibility = View.VISIBLE
        fragment.editText.requestFocus()
        AppHelpers.showSoftInput(fragment.editText)
    }
}
