package ixvelio.app.remove.screen.skywizard

import android.net.Uri
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import messages.ProcessingError

/**
 * Composes the sky image and saves it to a file.
 * Stores the file Uri in the state; shows an error and resets the state on any failure.
 */
internal suspend fun exportSkyImageCoroutine(viewModel: SkyWizardViewModel) {
    // Composition runs on IO. Null covers both missing inputs and drawing failures.
    val background = withContext(Dispatchers.IO) { composeSkyBitmapCoroutine(viewModel) }
    if (background == null) {
        viewModel.pause(duration = 1400, ProcessingError)
        SkyWizardViewModel.resetState(viewModel)
        return
    }

    val path = viewModel.imageRepository.saveBitmapToFile(background)
    // A null path is handled the same way as a composition failure.
    val shareUri = if (path != null) Uri.fromFile(File(path)) else null

    if (shareUri != null) {
        // The loading message is cleared in the same update that stores the Uri.
        viewModel.state.update { it.copy(progressLoading = null, exportUri = shareUri) }
    } else {
        viewModel.pause(duration = 1400, ProcessingError)
        SkyWizardViewModel.resetState(viewModel)
    }
}
