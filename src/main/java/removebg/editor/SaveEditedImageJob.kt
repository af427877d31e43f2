/*
 * Combines the state's source bitmap with the given bitmap through applyMask and saves the outcome
 * as PNG. On success it stores the save result in state and tracks the save. Either failure shows
 * a SAVE_FAILED message.
 */
package removebg.editor

import android.graphics.Bitmap
import kotlinx.coroutines.flow.update

internal class SaveEditedImageJob(
    private val viewModel: RemoveBackgroundViewModel,
    private val sourceBitmap: Bitmap
) {
    suspend operator fun invoke() {
        // With no source bitmap in state, the job returns before beginLoading, so no endLoading
        // call is needed.
        val source = viewModel.state.value.sourceBitmap ?: return
        viewModel.beginLoading()
        val repository = viewModel.repository
        val editedBitmap = repository.applyMask(source, sourceBitmap)
        if (editedBitmap == null) {
            viewModel.endLoading()
            viewModel.showMessage(1400, EditorMessage.SAVE_FAILED)
            return
        }
        val result = viewModel.repository.saveBitmap(editedBitmap, Bitmap.CompressFormat.PNG)
        if (result == null) {
            viewModel.showMessage(1400, EditorMessage.SAVE_FAILED)
        } else {
            viewModel.state.update { it.copy(saveResult = result, saved = true) }
            viewModel.trackSave("remove_background")
        }
        editedBitmap.recycle()
        sourceBitmap.recycle()
        viewModel.endLoading()
    }

}
