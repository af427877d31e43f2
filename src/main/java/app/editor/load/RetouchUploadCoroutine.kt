/*
 * Sends an image to the retouch API, decodes the returned base64 image, saves it as PNG and
 * publishes loading, success or error state.
 */
package app.editor.load

import android.graphics.Bitmap
import android.net.Uri
import app.ops.TensorUtils
import kotlinx.coroutines.flow.update
import retouch.RetouchError
import retouch.RetouchLoading
import retouch.RetouchSuccess
import retouch.RetouchViewModel

suspend fun RetouchViewModel.uploadRetouch(uri: Uri, maxSize: Int) {
    _state.update { RetouchLoading }
    // Request, decode or save failures all end in RetouchError.
    runCatching {
        val response = retouchApi.retouch(uri)
        val bitmap = TensorUtils.decodeBase64ToBitmap(response.image)
        imageRepository.saveBitmap(bitmap, format = Bitmap.CompressFormat.PNG)
    }.onSuccess { savedUri ->
        val uri = savedUri?.let { saveResult(it) }
        _state.update { RetouchSuccess(uri, maxSize) }
    }.onFailure { e ->
        _state.update { RetouchError(maxSize, e) }
    }
}
