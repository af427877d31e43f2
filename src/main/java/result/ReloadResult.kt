package result

import android.graphics.BitmapFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import removebg.editor.RemoveBackgroundViewModel

/**
 * Reads the photo at [imagePath] and the mask at [maskPath] (the backend's cut-out as it came) back
 * into the remove-background result; [onLoaded] runs once they are in, and [hideLoading] ends the
 * loading that the reset showed.
 */
suspend fun reloadResult(
    viewModel: RemoveBackgroundViewModel,
    imagePath: String,
    maskPath: String,
    onLoaded: (() -> Unit)?,
    hideLoading: Boolean,
) {
    val image = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(imagePath) }
    val mask = withContext(Dispatchers.IO) { BitmapFactory.decodeFile(maskPath) }
    if (image != null && mask != null) {
        viewModel.uiState.update { it.copy(initialImage = image, maskBitmap = mask) }
        onLoaded?.invoke()
    }
    if (hideLoading) viewModel.hideLoading()
}
