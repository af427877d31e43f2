/*
 * Builds OkHttp multipart form parts: either a named plain-text field, or a file field that
 * carries the file's name.
 */
package multipart

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

/** The form parts of the backend's multipart uploads. */
object FormParts {
    fun textPart(name: String, value: String): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, null, value.toRequestBody("text/plain".toMediaType()))

    fun filePart(file: File, name: String): MultipartBody.Part =
        MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("image/*".toMediaType()))
}
