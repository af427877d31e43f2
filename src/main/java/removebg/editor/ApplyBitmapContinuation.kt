package removebg.editor

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/** Makes [bitmap] the mask the brush starts from, and the one a reset goes back to (kept in the cache). */
suspend fun ApplyBitmapContinuation(viewModel: RemoveBackgroundViewModel, bitmap: Bitmap) {
    val path = withContext(Dispatchers.IO) { viewModel.imageRepository.saveToCache(bitmap)?.path }
    viewModel.uiState.update { it.copy(maskBitmap = bitmap, maskPath = path ?: it.maskPath) }
}

/** The photo cut out by [maskBitmap], a new bitmap; null before there is a photo. */
fun createResult(viewModel: RemoveBackgroundViewModel, maskBitmap: Bitmap): Bitmap? =
    viewModel.uiState.value.initialImage?.let { removal.applyMask(it, maskBitmap) }
