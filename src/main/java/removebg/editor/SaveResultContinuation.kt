/*
 * Merges the bitmap into the initial image off the main thread, saves it and writes the returned
 * path into resultPath.
 */
package removebg.editor

import android.graphics.Bitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import removal.applyMask

// Applies the bitmap to the current image, saves the result and stores its file path.
suspend fun SaveResultContinuation(viewModel: RemoveBackgroundViewModel, bitmap: Bitmap) {
    val initialImage: Bitmap? = viewModel.uiState.value.initialImage
    if (initialImage == null) return
    viewModel.showLoading()
    val merged: Bitmap? = withContext(Dispatchers.IO) { applyMask(initialImage, bitmap) }
    if (merged == null) {
        viewModel.hideLoading()
        // Uses the same failure step as the mask save but passes ResultSaveFailed.
        viewModel.notifyFailure(1400, ResultSaveFailed)
        return
    }
    val path: String? = viewModel.repository.saveBitmap(merged)
    val resultPath: MutableStateFlow<String?> = viewModel.resultPath
    var value: String?
    do {
        value = resultPath.value
    } while (!resultPath.compareAndSet(value, path))
    bitmap.recycle()
    merged.recycle()
    viewModel.hideLoading()
}
