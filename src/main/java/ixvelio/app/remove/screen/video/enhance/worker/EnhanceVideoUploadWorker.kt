package ixvelio.app.remove.screen.video.enhance.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.remove.core.RemoveService
import app.video2.EnhanceVideoUploader
import app.video2.LazyServiceGetter
import database.TaskDatabase
import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import java.io.File
import java.io.IOException

/**
 * Sends the video of the task [KEY_TASK_ID] to its signed upload URL, then polls the backend until
 * the task is processed, keeping the task's row up to date. A network failure asks WorkManager to
 * retry; a task the backend failed ends the work as failed.
 */
class EnhanceVideoUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    val removeService: Lazy<RemoveService> = lazy(LazyServiceGetter(0, this))

    override suspend fun doWork(): Result {
        val dao = get<TaskDatabase>().taskDao()
        var task = inputData.getString(KEY_TASK_ID)?.let { dao.get(it) } ?: return Result.failure()
        return try {
            if (task.uploadVideoAt == null) {
                val uuid = EnhanceVideoUploader(this, task.uploadSignedUrl!!, File(task.localPath!!)).upload() as String?
                task = task.copy(uploadVideoAt = System.currentTimeMillis(), uploadVideoUuid = uuid, status = EnhanceVideoTask.STATUS_UPLOADED)
                dao.upsert(task)
            }
            while (!task.isCompleted) {
                delay(POLL_MS)
                val answer = removeService.value.api.taskStatus(task.taskId)
                if (answer.status == EnhanceVideoTask.STATUS_FAILED) {
                    dao.upsert(task.copy(status = answer.status))
                    return Result.failure()
                }
                task = task.copy(
                    progress = answer.progress,
                    status = answer.status,
                    downloadSignedUrl = answer.downloadSignedUrl ?: task.downloadSignedUrl,
                    aiCompletedAt = if (answer.status == EnhanceVideoTask.STATUS_COMPLETED) System.currentTimeMillis() else null,
                )
                dao.upsert(task)
                setProgress(workDataOf(KEY_PROGRESS to task.progress))
            }
            Result.success()
        } catch (e: IOException) {
            Result.retry()
        }
    }

    companion object {
        const val KEY_TASK_ID = "KEY_TASK_ID"
        const val KEY_PROGRESS = "KEY_PROGRESS"
        const val POLL_MS = 1_000L

        /** Has the task [taskId] uploaded and processed, once per task (a second call while it runs keeps the first). */
        fun enqueue(context: Context, taskId: String) {
            val request = OneTimeWorkRequestBuilder<EnhanceVideoUploadWorker>().setInputData(workDataOf(KEY_TASK_ID to taskId)).build()
            WorkManager.getInstance(context).enqueueUniqueWork(taskId, ExistingWorkPolicy.KEEP, request)
        }
    }
}
