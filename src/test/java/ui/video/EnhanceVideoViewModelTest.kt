/*
 * Tests EnhanceVideoViewModel against the Koin TaskDatabase and WorkManager. Stored tasks appear
 * in its state, and one older than DOWNLOAD_WINDOW_MS is dropped once the looper clock moves a
 * minute on. Clearing the view model's store must enqueue EnhanceVideoClearWorker, which must run
 * to success, and must leave the view model's job inactive. Before each test, WorkManagerImpl gets
 * a new delegate built on this test's application.
 */
package ui.video

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import database.TaskDatabase
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoClearWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testing.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EnhanceVideoViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val dao = GlobalContext.get().get<TaskDatabase>().taskDao()

    /** WorkManager is a process-wide singleton: each test's application gets its own. */
    @Before
    fun freshWorkManager() {
        val config = Configuration.Builder().build()
        // Without this, WorkManager.getInstance would keep returning the instance bound to an
        // earlier test's application.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    private fun task(id: String, createdAt: Long) =
        EnhanceVideoTask(id, null, null, null, 0, "FHD", createdAt, null, null, null, EnhanceVideoTask.STATUS_CREATED)

    @Test
    fun theTrackerShowsTheStoredTasksAndDropsOnePastItsExpiryWithinAMinute() {
        val now = System.currentTimeMillis()
        runBlocking(Dispatchers.IO) {
            dao.upsert(task("fresh", now))
            // Created 1 s short of the download window, so this task expires about a second from
            // now.
            dao.upsert(task("expiring", now - EnhanceVideoTask.DOWNLOAD_WINDOW_MS + 1_000))
        }
        val viewModel = GlobalContext.get().get<EnhanceVideoViewModel>()
        // The state holds both tasks before any time passes.
        waitFor { viewModel.uiState.value.size == 2 }
        // Lets the wall clock pass the expiring task's limit.
        Thread.sleep(1_100)
        // Moves the main looper's clock on 61 s, so work posted up to a minute ahead runs and the
        // expired task is dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals(listOf("fresh"), viewModel.readOnlyState.value.map { it.taskId })
    }

    @Test
    fun clearingTheTrackerEnqueuesTheClearWorker() {
        val viewModel = GlobalContext.get().get<EnhanceVideoViewModel>()
        val store = ViewModelStore()
        // The factory hands back the Koin instance, so this store owns it and clear() runs its
        // onCleared.
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel as T
        }).get(EnhanceVideoViewModel::class.java)
        store.clear()
        val tag = EnhanceVideoClearWorker::class.java.name
        waitFor {
            // get() blocks on the future, so it runs on Dispatchers.IO inside the wait.
            runBlocking(Dispatchers.IO) { WorkManager.getInstance(app).getWorkInfosByTag(tag).get() }
                .any { it.state == WorkInfo.State.SUCCEEDED }
        }
        // Clearing also left the view model's job inactive.
        assertFalse(viewModel.job!!.isActive)
    }
}
