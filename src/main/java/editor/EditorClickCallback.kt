package editor

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.editor.callbacks.EditorActionCallback
import base.showConfirmationPopup
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.photoeditor.EditorState
import ixvelio.app.remove.screen.photoeditor.navigation.isCropTool
import kotlinx.coroutines.launch

/** The photo editor's buttons, by [kind]: back, revert, crop close, crop apply, undo, redo. */
class EditorClickCallback(val editor: EditorActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val viewModel = editor.viewModel
        val history = viewModel.history
        when (kind) {
            0 -> editor.onBackPressed()
            1 -> editor.showConfirmationPopup(editor.getString(R.string.popup_back_body), EditorActionCallback(editor, 2)) {}
            // Closing leaves the crop: the tool used before it comes back, on the photo shown (as the crop found or applied it).
            2 -> history.undoStack.lastOrNull { !isCropTool(it.tool) }?.let { viewModel.pushState(EditorState(it.tool, viewModel.currentUri()), true) }
            3 -> editor.lifecycleScope.launch { viewModel.onUriSelected(EditorActivity.exportImageUri(editor)) }
            4 -> if (history.undoStack.size > 1) {
                history.redoStack.add(history.undoStack.removeAt(history.undoStack.lastIndex))
                viewModel.onUriSelected(null)
            }
            else -> if (history.redoStack.isNotEmpty()) {
                history.undoStack.add(history.redoStack.removeAt(history.redoStack.lastIndex))
                viewModel.onUriSelected(null)
            }
        }
        editor.updateToolEnabledStates()
    }
}
