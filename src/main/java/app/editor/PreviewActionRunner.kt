package app.editor

import android.net.Uri
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData

// Handles three distinct actions dispatched on internal kind flag.
class PreviewActionRunner(
    private val activity: EditorPreviewActivity,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // Revert templates: drop history entries that applied a template, then restore the newest remaining one.
                val viewModel = activity.viewModel
                val toolHistory = viewModel.toolHistory
                val undoStack = toolHistory.undoStack

                // Pop all entries with an appliedTemplate until we hit a tool-only entry or empty.
                var historyItem = undoStack.lastOrNull()
                // Only template entries on top are popped. For example, with a stack [A tool, B
                // template, C template] and C on top, C and B are removed and A is restored. If
                // the stack empties, the initial image is used.
                while (historyItem != null && historyItem.appliedTemplate != null) {
                    undoStack.pop()
                    historyItem = undoStack.lastOrNull()
                }

                val newImageUri: Uri = (historyItem?.uri ?: viewModel.initialUri)
                val newRemovedImageData: RemovedImageData? = historyItem?.removedImageData
                // The loop leaves either null or an entry without a template, so this is always
                // null.
                val newAppliedTemplate: Template? = historyItem?.appliedTemplate

                viewModel.uiState.update { currentState ->
                    currentState.copy(
                        editingUri = newImageUri,
                        removedImageData = newRemovedImageData,
                        currentAppliedTemplate = newAppliedTemplate,
                    )
                }
                // The undo stack may have shrunk, so the undo and redo buttons are refreshed.
                viewModel.updateTopBarState()
            }

            1 -> {
                // Reset: clear history and restore initial image and null template.
                val viewModel = activity.viewModel
                val toolHistory = viewModel.toolHistory
                // Both stacks are cleared so neither undo nor redo can return to the discarded
                // edits.
                toolHistory.undoStack.clear()
                toolHistory.redoStack.clear()

                val initialImageUri: Uri = viewModel.initialUri
                viewModel.uiState.update { currentState ->
                    currentState.copy(
                        editingUri = initialImageUri,
                        removedImageData = null,
                        currentAppliedTemplate = null,
                    )
                }
                // The stacks are empty now, so the undo and redo buttons are refreshed as in kind 0.
                viewModel.updateTopBarState()
            }

            else -> {
                // Reload templates in viewModel.
                activity.viewModel.reloadTemplates()
            }
        }
    }
}
