package app.video2

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoUploadWorker
import java.io.File

class EnhanceVideoUploader(
    private val worker: EnhanceVideoUploadWorker,
    private val name: String,
    private val inputFile: File
) {
    suspend fun upload(): Any? {
        val service = worker.removeService.value
        val requestFile = inputFile.asRequestBody("video/*".toMediaType())
        return service.api.uploadVideo(name, requestFile)
    }
}
