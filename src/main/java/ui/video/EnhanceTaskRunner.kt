package ui.video

import androidx.compose.runtime.MutableState
import androidx.work.WorkManager
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoUploadWorker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * Resumes [task] from the task list ([EnhanceVideoStarter]): a task not processed yet (the app was
 * left during its upload or processing) has its upload worker enqueued again, once per task as the
 * enhancer screen does, and [progress] follows the worker's progress until the work ends.
 */
class EnhanceTaskRunner(
    private val task: EnhanceVideoTask,
    private val progress: MutableState<Int>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (task.isCompleted || task.status == EnhanceVideoTask.STATUS_FAILED) return
        val context = IxveLioApplication.appContext()
        EnhanceVideoUploadWorker.enqueue(context, task.taskId)
        do {
            delay(EnhanceVideoUploadWorker.POLL_MS)
            val work = WorkManager.getInstance(context).getWorkInfosForUniqueWork(task.taskId).get().firstOrNull()
            work?.progress?.getInt(EnhanceVideoUploadWorker.KEY_PROGRESS, -1)?.takeIf { it >= 0 }?.let { progress.value = it }
        } while (work != null && !work.state.isFinished)
    }
}
