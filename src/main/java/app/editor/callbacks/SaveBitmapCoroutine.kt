/*
 * Captures the editor's bitmap, saves it through the view model's storage, and finishes the
 * activity with the saved uri.
 */
package app.editor.callbacks

import ixvelio.app.remove.screen.photoeditor.EditorActivity

class SaveBitmapCoroutine(private val activity: EditorActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val bitmap = activity.captureBitmap() ?: return
        val viewModel = activity.viewModel
        val uri = viewModel.storage.saveBitmap(bitmap)
        // A null uri from a failed save leaves the activity open.
        if (uri != null) {
            activity.finishWithResult(uri, "editor")
        }
    }
}
