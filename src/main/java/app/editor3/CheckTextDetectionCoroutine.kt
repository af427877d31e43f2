/*
 * Decides whether the current image contains text, answering true whenever detection is disabled,
 * no image appears, no remover exists or the check throws, so callers skip work only on a definite
 * false.
 */
package app.editor3

import app.remove.core.AppConfigProvider
import kotlinx.coroutines.delay
import logging.Logger
import app.editor3.RemoveWireTextViewModel
import extensions.isTrue

suspend fun CheckTextDetectionCoroutine(viewModel: RemoveWireTextViewModel): Boolean {
    if (AppConfigProvider.config.textDetection?.enable.isTrue()) {
        val accuracy =
            AppConfigProvider.config.textDetection?.accuracy ?: 0.5f
        val current = viewModel.imageState.value
        val bm = if (current != null) {
            current
        } else {
            // No image yet: wait 200 ms and check once more
            delay(200)
            viewModel.imageState.value ?: return true
        }
        // Waits for any pending detectionJob to finish, so containsText runs only after it
        // completes.
        viewModel.detectionJob?.join()
        return try {
            viewModel.remover?.containsText(
                bm,
                accuracy
            ) ?: true
        } catch (e: Exception) {
            Logger.DEFAULT.error(e)
            true
        }
    } else {
        return true
    }
}
