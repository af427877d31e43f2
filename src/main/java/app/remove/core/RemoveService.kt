package app.remove.core

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import data.BackgroundDataSource
import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The backend's video enhancement service: a task is created with a signed upload URL and a signed
 * download URL, the video is put at the first, the task's status is polled until the enhanced video
 * can be fetched from the second. A failed call throws an [IOException].
 */
class RemoveService(private val dataSource: BackgroundDataSource) {
    val api = Api()

    /** The task as the backend answers it. */
    class TaskAnswer(
        @SerializedName("task_id") val taskId: String,
        @SerializedName("upload_signed_url") val uploadSignedUrl: String?,
        @SerializedName("download_signed_url") val downloadSignedUrl: String?,
        @SerializedName("upload_video_uuid") val uploadVideoUuid: String?,
        val status: String,
        val progress: Int,
    )

    inner class Api {
        private val client = OkHttpClient.Builder().callTimeout(120, TimeUnit.SECONDS).build()
        private val gson = Gson()

        /** A new task enhancing to [quality] ("FHD" or "2K") the video [localPath], created now. */
        suspend fun createTask(quality: String, localPath: String): EnhanceVideoTask {
            val body = gson.toJson(mapOf("quality" to quality)).toRequestBody("application/json".toMediaType())
            val answer = call(Request.Builder().url(dataSource.baseUrl() + "api/v1/videos/tasks").post(body).build())
            return EnhanceVideoTask(
                answer.taskId, answer.uploadSignedUrl, localPath, answer.downloadSignedUrl, answer.progress, quality,
                System.currentTimeMillis(), null, null, null, answer.status,
            )
        }

        /** Puts [video] at the signed upload URL [name]; answers the uploaded video's id. */
        suspend fun uploadVideo(name: String, video: RequestBody): String? = withContext(Dispatchers.IO) {
            execute(Request.Builder().url(name).put(video).build()).use {
                gson.fromJson(it.body!!.string(), TaskAnswer::class.java)?.uploadVideoUuid
            }
        }

        suspend fun taskStatus(taskId: String): TaskAnswer =
            call(Request.Builder().url(dataSource.baseUrl() + "api/v1/videos/tasks/" + taskId).get().build())

        /** Fetches the enhanced video from the signed download URL [url] into [target]. */
        suspend fun download(url: String, target: File) = withContext(Dispatchers.IO) {
            val partial = File(target.path + ".part")
            execute(Request.Builder().url(url).get().build()).use { response ->
                partial.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
            if (!partial.renameTo(target)) throw IOException("cannot write $target")
        }

        private suspend fun call(request: Request): TaskAnswer = withContext(Dispatchers.IO) {
            execute(request).use { gson.fromJson(it.body!!.string(), TaskAnswer::class.java) }
        }

        private fun execute(request: Request): Response {
            val response = client.newCall(request).execute()
            if (!response.isSuccessful) {
                response.close()
                throw IOException("${response.code} from ${request.url.encodedPath}")
            }
            return response
        }
    }
}
