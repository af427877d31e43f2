package app.editor.callbacks

import android.net.Uri
import java.io.File
import ixvelio.app.remove.screen.photoeditor.EditorActivity

class SaveBitmapCoroutine(private val activity: EditorActivity) {
    suspend fun execute() {
        // A null render or a failed save ends without finishing the activity.
        val bitmap = activity.renderBitmap() ?: return
        val viewModel = activity.viewModel
        val path = viewModel.storage.saveBitmap(bitmap)
        val uri = if (path != null) Uri.fromFile(File(path)) else null
        if (uri != null) {
            activity.finishWithResult(uri, "editor")
        }
    }
}
