package ixvelio.app.remove.screen.video.enhance.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.remove.core.TaskFileFilter
import database.TaskDatabase
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/** Drops the tasks past their download time, then deletes the videos that belong to no task left. */
class EnhanceVideoClearWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {
    override suspend fun doWork(): Result {
        val dao = get<TaskDatabase>().taskDao()
        val (valid, expired) = dao.getAll().partition { it.isValidToShow() }
        expired.forEach { dao.delete(it.taskId) }
        TaskDatabase.videoDir(applicationContext).listFiles(TaskFileFilter(valid))?.forEach { it.delete() }
        return Result.success()
    }
}
