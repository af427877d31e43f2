/*
 * Runs the enhance-video upload and clear workers against a stub backend, using the task DAO and
 * API taken from the Koin global context. Each test builds its tasks through newTask, which points
 * the base endpoint at the stub, writes a fresh clip into the video folder, creates the task
 * through the API and stores the row. The test then enqueues a worker and polls WorkManager until
 * the work reaches the expected state. Afterwards it reads the stored rows and files back: a
 * completed upload whose result matches the sent clip, a failed upload that is queued for retry
 * with its row unchanged, and a cleanup that keeps only the unexpired task and its file.
 */
package ixvelio.app.remove.screen.video.enhance

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.remove.core.RemoveService
import data.BackgroundDataSource
import database.TaskDatabase
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoClearWorker
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoUploadWorker
import ixvelio.stub.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumStatus
import testing.waitFor
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class EnhanceVideoWorkerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test, so each test gets its own stub server, stopped in
     * stopBackend.
     */
    private val server = BackendServer.start(0)
    private val dao = GlobalContext.get().get<TaskDatabase>().taskDao()
    private val api = GlobalContext.get().get<RemoveService>().api
    /**
     * 4096 bytes in a repeating pattern, so a round trip through upload and download can be
     * compared byte for byte.
     */
    private val video = ByteArray(4096) { (it * 7).toByte() }

    /** WorkManager is a process-wide singleton: each test's application gets its own. */
    @Before
    fun freshWorkManager() {
        val config = Configuration.Builder().build()
        // The default configuration's executor runs work off the test thread, which is why every
        // test waits with waitFor instead of reading the work state at once.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * Runs the suspending DAO, API and WorkManager calls on the IO dispatcher and blocks the test
     * thread until they return.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun newTask(): EnhanceVideoTask {
        // The endpoint is stored before createTask, so the API's calls reach this test's stub.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        // A random name keeps the two tasks of the clear test apart in the shared video folder.
        val file = File(TaskDatabase.videoDir(app), "clip-${UUID.randomUUID()}.mp4").apply { writeBytes(video) }
        // The created task is stored at once, because the upload worker is given only the task id
        // and must find the row.
        return io { api.createTask("FHD", file.path).also { dao.upsert(it) } }
    }

    private fun upload(task: EnhanceVideoTask): UUID {
        val request = OneTimeWorkRequestBuilder<EnhanceVideoUploadWorker>()
            .setInputData(workDataOf(EnhanceVideoUploadWorker.KEY_TASK_ID to task.taskId)).build()
        WorkManager.getInstance(app).enqueue(request)
        return request.id
    }

    /**
     * Each call blocks for a fresh WorkInfo snapshot, so waitFor sees state changes as the worker
     * runs.
     */
    private fun workInfo(id: UUID): WorkInfo = io { WorkManager.getInstance(app).getWorkInfoById(id).get() }

    @Test
    fun uploadWorkerSendsTheVideoAndTheTaskRowMovesToCompleted() {
        val task = newTask()
        val id = upload(task)
        waitFor { workInfo(id).state == WorkInfo.State.SUCCEEDED }
        val done = io { dao.get(task.taskId) }!!
        assertTrue(done.isCompleted)
        assertEquals(100, done.progress)
        assertNotNull(done.uploadVideoAt)
        assertNotNull(done.uploadVideoUuid)
        assertNotNull(done.aiCompletedAt)
        // The result the backend serves is the video the worker sent.
        io { api.download(done.downloadSignedUrl!!, File(done.resultPath!!)) }
        assertTrue(done.isResultVideoDownloaded)
        assertArrayEquals(video, File(done.resultPath!!).readBytes())
    }

    @Test
    fun uploadWorkerRetriesWhenTheBackendCannotBeReached() {
        val task = newTask()
        // The upload URL points at port 1 on the loopback address, where the test relies on
        // nothing listening, so the connection fails.
        val unreachable = task.copy(uploadSignedUrl = "http://127.0.0.1:1/api/v1/videos/upload/${task.taskId}")
        io { dao.upsert(unreachable) }
        val id = upload(unreachable)
        // A retried failure shows as the work going back to ENQUEUED after at least one attempt,
        // not as FAILED.
        waitFor { workInfo(id).runAttemptCount >= 1 && workInfo(id).state == WorkInfo.State.ENQUEUED }
        val row = io { dao.get(task.taskId) }!!
        assertNull(row.uploadVideoAt)
        // The failed attempt must leave the row as created, with no upload time recorded.
        assertEquals(EnhanceVideoTask.STATUS_CREATED, row.status)
    }

    @Test
    fun clearWorkerDropsExpiredTasksAndTheFilesOfNoTask() {
        val kept = newTask()
        // createdAt is set one millisecond past the download window: with window W, the age is now
        // − (now − W − 1) = W + 1 > W, so the task counts as expired.
        val expired = newTask().let { it.copy(createdAt = System.currentTimeMillis() - EnhanceVideoTask.DOWNLOAD_WINDOW_MS - 1) }
        io { dao.upsert(expired) }
        // A file with no task row, which the clear worker is expected to delete as well.
        val stray = File(TaskDatabase.videoDir(app), "stray.mp4").apply { writeBytes(video) }
        val request = OneTimeWorkRequestBuilder<EnhanceVideoClearWorker>().build()
        WorkManager.getInstance(app).enqueue(request)
        waitFor { workInfo(request.id).state == WorkInfo.State.SUCCEEDED }
        // Only the kept task's id remains, so the expired row was deleted together with its file.
        assertEquals(listOf(kept.taskId), io { dao.getAll() }.map { it.taskId })
        assertTrue(File(kept.localPath!!).exists())
        assertFalse(File(expired.localPath!!).exists())
        assertFalse(stray.exists())
    }
}
