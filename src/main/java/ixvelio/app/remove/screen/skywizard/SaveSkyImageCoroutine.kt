package ixvelio.app.remove.screen.skywizard

import android.graphics.Bitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import messages.ProcessingError
import ixvelio.app.remove.data.SaveImageResult

/**
 * Renders the edited sky image off the main thread and saves it as JPEG.
 * On success stores the save result in the state; otherwise shows an error and resets the state.
 */
internal suspend fun saveSkyImageCoroutine(viewModel: SkyWizardViewModel) {
    // Rendering runs on the IO dispatcher. A null bitmap stops here with the error pause, so
    // nothing is saved.
    val finalBitmap = withContext(Dispatchers.IO) { viewModel.applyMaskCoroutine() }
    if (finalBitmap == null) {
        viewModel.pause(duration = 1400, ProcessingError)
        SkyWizardViewModel.resetState(viewModel)
        return
    }

    val saveResult: SaveImageResult? = withContext(Dispatchers.IO) {
        viewModel.imageRepository.saveImage(finalBitmap, Bitmap.CompressFormat.JPEG)
    }

    if (saveResult != null) {
        // The loading message is cleared and success is flagged in a single update. The event is
        // tracked only after that update.
        viewModel.state.update {
            it.copy(progressLoading = null, saveImageResult = saveResult, shouldShowSaveImagePopup = true)
        }
        viewModel.trackEvent("sky_wizard")
    } else {
        viewModel.pause(1400, ProcessingError)
        SkyWizardViewModel.resetState(viewModel)
    }
}
