package ui.video

import android.os.Looper
import database.TaskDatabase
import ixvelio.app.remove.network.model.EnhanceVideoTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.waitFor
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EnhanceVideoViewModelTest {
  private val dao = GlobalContext.get().get<TaskDatabase>().taskDao()

  private fun task(id: String, createdAt: Long) =
    EnhanceVideoTask(id, null, null, null, 0, "FHD", createdAt, null, null, null, EnhanceVideoTask.STATUS_CREATED)

  @Test
  fun theTrackerShowsTheStoredTasksAndDropsOnePastItsExpiryWithinAMinute() {
    val now = System.currentTimeMillis()
    runBlocking(Dispatchers.IO) {
      dao.upsert(task("fresh", now))
      dao.upsert(task("expiring", now - EnhanceVideoTask.DOWNLOAD_WINDOW_MS + 1_000))
    }
    val viewModel = GlobalContext.get().get<EnhanceVideoViewModel>()
    waitFor { viewModel.uiState.value.size == 2 }
    Thread.sleep(1_100)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
    assertEquals(listOf("fresh"), viewModel.readOnlyState.value.map { it.taskId })
  }
}
