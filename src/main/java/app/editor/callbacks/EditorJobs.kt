package app.editor.callbacks

import android.graphics.Bitmap
import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.photoeditor.EditorState
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import kotlinx.coroutines.CoroutineScope

/** Records [state] in the history and shows it; the crop tool's states come through here. */
class ResetCropJob(val state: EditorState, val viewModel: EditorViewModel, val fromUserAction: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pushState(state, fromUserAction)
    }
}

/** Shows the photo through the chosen filter. */
class EditorFilterJob(val editor: EditorActivity, val effect: GPUImageFilter) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editor.photoEditorView.filter = effect
    }
}

/** Renders the filter menu's thumbnails from [bitmap]. */
class ThumbnailJob(val editor: EditorActivity, val bitmap: Bitmap) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        editor.filterViewModel.loadThumbnails(bitmap, editor.editorToolMenu.menuFilter.getAllFilters())
    }
}

/** Shows the menu of the tool now chosen. */
class EditorToolCallback(val kind: Int, val editor: EditorActivity, val tool: EditorTool) : () -> Unit {
    override fun invoke() {
        editor.editorToolMenu.setTool(tool)
    }
}

/** Saves [bitmap] to the gallery and marks the result to be shown. */
class SavePhotoJob(val viewModel: EditorViewModel, val bitmap: Bitmap, val appName: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.storage.saveToGallery(bitmap)
        viewModel.overlayState.value = EditorOverlayState(result, true)
    }
}
