/*
 * Merges the bitmap into the current initial image on the IO dispatcher and saves the result
 * through the repository. On success it stores the file uri with isSaveDone set, which the
 * updateUi path then acts on.
 */
package removebg.editor

import android.graphics.Bitmap
import android.net.Uri

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

import removal.applyMask

// Applies the bitmap to the current image, saves the result to a file and stores its uri in the ui state.
suspend fun SaveMaskContinuation(viewModel: RemoveBackgroundViewModel, bitmap: Bitmap) {
    val initialImage: Bitmap? = viewModel.uiState.value.initialImage
    // Returns before any loading is shown.
    if (initialImage == null) return
    viewModel.showLoading()
    val merged: Bitmap? = withContext(Dispatchers.IO) { applyMask(initialImage, bitmap) }
    if (merged == null) {
        viewModel.hideLoading()
        viewModel.notifyFailure(1400, MaskSaveFailed)
        return
    }
    val path: String? = viewModel.repository.saveBitmap(merged)
    val uri: Uri? = path?.let { Uri.fromFile(File(it)) }
    // A null path reports the same failure, but both bitmaps are still recycled and loading is
    // hidden.
    if (uri == null) {
        viewModel.notifyFailure(1400, MaskSaveFailed)
    } else {
        val state: MutableStateFlow<MainEditorUiModel> = viewModel.uiState
        var value: MainEditorUiModel
        do {
            value = state.value
        } while (
            !state.compareAndSet(
                value,
                value.copy(savedUri = uri, isSaveDone = true),
            )
        )
    }
    merged.recycle()
    bitmap.recycle()
    viewModel.hideLoading()
}
