/*
 * Suspending block that builds the EditorState for a switch from oldTool to newTool and pushes it
 * onto the view model's history. The image URI is the original when reset is set or when both
 * tools are graphic tools. Otherwise the current edit is exported and the filter menu reset, and
 * the original URI is used if the export returns null. Crop states go through ResetCropJob
 * launched in viewModelScope instead of being pushed directly.
 */
package app.editor.callbacks

import kotlinx.coroutines.launch
import ixvelio.app.remove.screen.photoeditor.navigation.isCropTool
import ixvelio.app.remove.screen.photoeditor.navigation.isGraphicTool
import ixvelio.app.remove.screen.photoeditor.navigation.isSameToolGroup
import androidx.lifecycle.viewModelScope
import android.net.Uri

import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.photoeditor.EditorState
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool

class EditorStateRestore(
    val reset: Boolean,
    val editor: EditorActivity,
    val oldTool: EditorTool,
    val newTool: EditorTool,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {

        // 确定当前编辑器中使用的 uri
        var uri: Uri?
        if (reset) {
            uri = editor.viewModel.originImageUri
        } else if (isGraphicTool(oldTool) && isGraphicTool(newTool)) {
            uri = editor.viewModel.originImageUri
        } else {
            uri = EditorActivity.exportImageUri(editor)
            editor.resetFilterMenu()
            if (uri == null) {
                uri = editor.viewModel.originImageUri
            }
        }
        // Only a switch between two graphic tools carries over the current tool state; otherwise
        // the state has no graphics, and the sync in EditorStateCallback then removes every
        // graphic view.
        val toolState =
            if (isGraphicTool(oldTool) && isGraphicTool(newTool)) editor.viewModel.currentToolState()
            else null
        val viewModel = editor.viewModel
        // 设置EditorState()，并push到栈里
        val editorState = EditorState(newTool, uri, toolState)
        if (editorState.tool != EditorTool.CROP) {
            viewModel.pushState(editorState, true)
        } else {
            viewModel.viewModelScope.launch(block = ResetCropJob(editorState, viewModel, true))
        }
    }
}
