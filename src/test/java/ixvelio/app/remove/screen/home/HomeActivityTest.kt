package ixvelio.app.remove.screen.home

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import database.TaskDatabase
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.picker.ImagePickerActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paywall.ScreenMode
import prefs.PremiumStatus
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
  private val app = RuntimeEnvironment.getApplication()

  /** WorkManager is a process-wide singleton: each test's application gets its own (the task list's view model uses it). */
  @Before
  fun freshWorkManager() {
    val config = Configuration.Builder().build()
    WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun open(): HomeActivity =
    Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get().also { idle() }

  private fun nodes(activity: HomeActivity): List<SemanticsNode> {
    fun root(view: View): RootForTest? = view as? RootForTest
      ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
    return root(activity.window.decorView)!!.semanticsOwner.getAllSemanticsNodes(true)
  }

  private fun texts(activity: HomeActivity) =
    nodes(activity).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

  private fun click(activity: HomeActivity, text: String) {
    val node = nodes(activity).first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
    node.config[SemanticsActions.OnClick].action!!.invoke()
    idle()
  }

  private fun started(activity: HomeActivity) = shadowOf(activity).nextStartedActivity

  @Test
  fun aToolOpensThePickerWithItsService() {
    val activity = open()
    click(activity, app.getString(ixvelio.app.remove.R.string.service_sky_wizard_title))
    val intent = started(activity)
    assertEquals(ImagePickerActivity::class.java.name, intent.component!!.className)
    assertEquals("sky_wizard", intent.getStringExtra("service"))
  }

  @Test
  fun theCtaOpensTheEditorPreviewRoute() {
    val activity = open()
    click(activity, "Start editing")
    val intent = started(activity)
    assertEquals(ImagePickerActivity::class.java.name, intent.component!!.className)
    assertEquals("editor_preview", intent.getStringExtra("service"))
  }

  @Test
  fun theOfferButtonOpensThePaywallAsTheLimitedDealOnlyWhenThereIsOne() {
    val activity = open()
    click(activity, "Go Premium")
    var intent = started(activity)
    assertEquals(PremiumPlanActivity::class.java.name, intent.component!!.className)
    assertEquals(ScreenMode.NORMAL.ordinal, intent.getIntExtra("screen_mode", -1))

    activity.viewModel.uiState.update { it.copy(hasLimitedDeal = true) }
    idle()
    click(activity, "Limited deal")
    intent = started(activity)
    assertEquals(ScreenMode.LIMITED_DEAL.ordinal, intent.getIntExtra("screen_mode", -1))
  }

  @Test
  fun theVideoEnhancerCardStoresItsStatusAndShowsTheEnhancedVideoTasks() {
    runBlocking(Dispatchers.IO) {
      GlobalContext.get().get<TaskDatabase>().taskDao().upsert(
        EnhanceVideoTask("t1", null, null, null, 0, "FHD", System.currentTimeMillis(), null, null, null, EnhanceVideoTask.STATUS_PROCESSING)
      )
    }
    val activity = open()
    click(activity, "All tools")
    click(activity, "Video enhancer")
    assertEquals(2, PremiumStatus.getInt(app, "VIDEO_ENHANCER_HOME_INSTRUCTION_STATUS"))
    assertEquals("enhance_video", activity.navigator.route.value)
    waitFor { texts(activity).contains("Video 1 (FHD)") }
    assertEquals(true, texts(activity).contains(EnhanceVideoTask.STATUS_PROCESSING))
  }
}
