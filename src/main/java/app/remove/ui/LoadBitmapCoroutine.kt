package app.remove.ui

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Decodes the image at the given path off the main thread and shows it.
internal suspend fun RemoveObjectViewModel.loadBitmapCoroutine(path: String) {
    val bitmap = withContext(Dispatchers.IO) { decodeBitmap(path) }
    // Runs back on the caller's context after decoding.
    updateBitmap(bitmap)
}
