/*
 * Suspending block that captures the editor's current image. When the capture gives a bitmap, it
 * starts SavePhotoJob in the view model's scope with the app name string; a null capture ends it
 * with no save.
 */
package app.editor.callbacks

import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import com.karumi.dexter.R

import ixvelio.app.remove.screen.photoeditor.EditorActivity

class EditorSaveCoroutine(val editor: EditorActivity) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        val bitmap = editor.captureBitmap() ?: return
        val viewModel = editor.viewModel
        val appName = editor.getString(R.string.app_name)
        viewModel.viewModelScope.launch(block = SavePhotoJob(viewModel, bitmap, appName))
    }
}
