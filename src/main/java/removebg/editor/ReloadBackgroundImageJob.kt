/*
 * Rebuilds the result image from a new source bitmap while the view model shows loading. Without a
 * mask rect or saved state, it uploads the source unchanged. Otherwise it loads the saved
 * foreground, combines it with the source through renderMask and the mask rect, and uploads that.
 * Each exit path recycles the bitmaps it holds and calls endLoading.
 */
package removebg.editor

import android.graphics.Bitmap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

internal class ReloadBackgroundImageJob(
    private val viewModel: RemoveBackgroundViewModel,
    private val sourceBitmap: Bitmap
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.beginLoading()
        val mask = viewModel.state.value.maskRect
        val savedState = viewModel.savedState
        val repository = viewModel.repository
        if (mask == null || savedState == null) {
            val result = repository.uploadBitmap(sourceBitmap)
            viewModel.resultFlow.update { result }
            sourceBitmap.recycle()
            viewModel.endLoading()
            return
        }
        // If the saved foreground cannot be loaded, the job stops without publishing any result.
        val foreground = repository.loadBitmap(savedState) ?: run {
            sourceBitmap.recycle()
            viewModel.endLoading()
            return
        }
        val editedBitmap = repository.renderMask(foreground, sourceBitmap, mask)
        if (editedBitmap == null) {
            foreground.recycle()
            sourceBitmap.recycle()
            viewModel.endLoading()
            return
        }
        val result = repository.uploadBitmap(editedBitmap)
        viewModel.resultFlow.update { result }
        editedBitmap.recycle()
        foreground.recycle()
        sourceBitmap.recycle()
        viewModel.endLoading()
    }

}
