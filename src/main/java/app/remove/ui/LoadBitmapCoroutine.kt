package app.remove.ui

import android.graphics.Bitmap
import app.ops.TensorUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Decodes the image at the given path off the main thread and shows it.
internal suspend fun RemoveObjectViewModel.loadBitmapCoroutine(path: String) {
    val bitmap = withContext(Dispatchers.IO) { decodeBitmap(path) }
    // Runs back on the caller's context after decoding.
    updateBitmap(bitmap)
}

/** A history image: a cached file's path, or the image itself as base64; null when neither decodes. */
internal fun decodeBitmap(path: String): Bitmap? =
    if (java.io.File(path).isFile) android.graphics.BitmapFactory.decodeFile(path)
    else runCatching { TensorUtils.decodeBase64ToBitmap(path) }.getOrNull()
