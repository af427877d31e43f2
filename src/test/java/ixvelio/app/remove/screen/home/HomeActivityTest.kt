/*
 * Tests the home screen's navigation and state under Robolectric: tools, banners, the call to
 * action, the offer button and the video enhancer's task list. Most tests tap composed text and
 * read the next intent the activity started. Others change the home view model's ui state directly
 * and idle the main looper so the screen redraws. Video tests seed the Koin-provided task database
 * before opening the screen. One test also points the app at a stub backend so a stored task can
 * complete.
 */
package ixvelio.app.remove.screen.home

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.remove.core.RemoveService
import banner.StaticImageBanner
import coil.Coil
import com.sun.net.httpserver.HttpServer
import data.BackgroundDataSource
import database.TaskDatabase
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.screen.picker.ImagePickerActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.video.enhance.VideoEnhancerEditorActivity
import ixvelio.app.remove.screen.video.picker.VideoPickerActivity
import ixvelio.stub.BackendServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import testing.clickText
import testing.composeTexts
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /** WorkManager is a process-wide singleton: each test's application gets its own (the task list's view model uses it). */
    @Before
    fun freshWorkManager() {
        val config = Configuration.Builder().build()
        // Installing a new WorkManager delegate before each test keeps work scheduled in one test
        // from reaching another.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
    }

    /**
     * Runs all pending main-looper work, such as recomposition after a state change.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun open(): HomeActivity =
        Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup().get().also { idle() }

    /**
     * nextStartedActivity removes the intent from the shadow's queue, so a later call returns the
     * activity started after it.
     */
    private fun started(activity: HomeActivity) = shadowOf(activity).nextStartedActivity

    @Test
    fun aToolOpensThePickerWithItsService() {
        val activity = open()
        clickText(activity, app.getString(ixvelio.app.remove.R.string.service_sky_wizard_title))
        val intent = started(activity)
        assertEquals(ImagePickerActivity::class.java.name, intent.component!!.className)
        // Each tool passes its own service id to the picker; here the sky tool's is sky_wizard.
        assertEquals("sky_wizard", intent.getStringExtra("service"))
    }

    @Test
    fun aBannersButtonOpensThePickerForTheBannersService() {
        val activity = open()
        // The config's first banner (remove_object) is the carousel's first page.
        clickText(activity, "Try now")
        assertEquals("remove_object", started(activity).getStringExtra("service"))
    }

    @Test
    fun anImageBannerLoadsItsPicture() {
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        // A loopback HTTP server on port 0 binds a free port, read back below to build the
        // banner's image url.
        val images = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/banner.png") { exchange ->
                exchange.sendResponseHeaders(200, png.size.toLong())
                exchange.responseBody.use { it.write(png) }
            }
            start()
        }
        try {
            val activity = open()
            // The memory cache is cleared first, so a non-empty cache can only come from this
            // banner's fetch.
            val loaded = Coil.imageLoader(app).memoryCache.apply { clear() }
            val banner = StaticImageBanner("http://127.0.0.1:${images.address.port}/banner.png", null, "remove_object")
            // Replacing the banners in the ui state makes the screen show only this image banner.
            activity.homeViewModel.uiState.update { it.copy(banners = listOf(banner)) }
            // The picture is fetched once the banner is drawn and its size known.
            val screen = activity.window.decorView
            waitFor {
                // Each poll draws the whole window into an off-screen bitmap; drawing is what
                // gives the banner a size and starts its load.
                screen.draw(Canvas(Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)))
                loaded.size > 0
            }
            // Lets pending main-looper work finish before the image server is stopped in the
            // finally block.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        } finally {
            images.stop(0)
        }
    }

    @Test
    fun theCtaOpensTheEditorPreviewRoute() {
        val activity = open()
        clickText(activity, "Start editing")
        val intent = started(activity)
        assertEquals(ImagePickerActivity::class.java.name, intent.component!!.className)
        assertEquals("editor_preview", intent.getStringExtra("service"))
    }

    @Test
    fun theOfferButtonOpensThePaywallAsTheLimitedDealOnlyWhenThereIsOne() {
        val activity = open()
        clickText(activity, "Go Premium")
        var intent = started(activity)
        assertEquals(PremiumPlanActivity::class.java.name, intent.component!!.className)
        assertEquals(ScreenMode.NORMAL.ordinal, intent.getIntExtra("screen_mode", -1))

        // Only with hasLimitedDeal set does the button read Limited deal and open the paywall in
        // LIMITED_DEAL mode; by default the mode is NORMAL.
        activity.homeViewModel.uiState.update { it.copy(hasLimitedDeal = true) }
        idle()
        clickText(activity, "Limited deal")
        intent = started(activity)
        assertEquals(ScreenMode.LIMITED_DEAL.ordinal, intent.getIntExtra("screen_mode", -1))
    }

    @Test
    fun theVideoEnhancerCardStoresItsStatusAndShowsTheEnhancedVideoTasks() {
        runBlocking(Dispatchers.IO) {
            // The task is inserted on the IO dispatcher before the screen opens, so the list loads
            // it from the database.
            GlobalContext.get().get<TaskDatabase>().taskDao().upsert(
                EnhanceVideoTask("t1", null, null, null, 0, "FHD", System.currentTimeMillis(), null, null, null, EnhanceVideoTask.STATUS_PROCESSING)
            )
        }
        val activity = open()
        clickText(activity, "All tools")
        clickText(activity, "Video enhancer")
        // Opening the card stores 2 under this key, and the navigator's route becomes
        // enhance_video.
        assertEquals(2, PremiumStatus.getInt(app, "VIDEO_ENHANCER_HOME_INSTRUCTION_STATUS"))
        assertEquals("enhance_video", activity.navigator.route.value)
        // The list labels tasks by position and quality, so the single FHD task reads Video 1
        // (FHD).
        waitFor { composeTexts(activity).contains("Video 1 (FHD)") }
        assertTrue(composeTexts(activity).contains(EnhanceVideoTask.STATUS_PROCESSING))

        // A video picked there opens the trim editor with it.
        clickText(activity, "Enhance a video")
        val pick = started(activity)
        assertEquals(VideoPickerActivity::class.java.name, pick.component!!.className)
        val video = Uri.parse("content://media/external/video/media/7")
        // Simulates the video picker returning a content uri, which the screen forwards to the
        // trim editor as the intent data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(video))
        val trim = started(activity)
        assertEquals(VideoEnhancerEditorActivity::class.java.name, trim.component!!.className)
        assertEquals(video, trim.data)
    }

    @Test
    fun aTaskLeftBeforeItsUploadIsResumedFromTheTaskListUntilProcessed() {
        val server = BackendServer.start(0)
        try {
            PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
            val dao = GlobalContext.get().get<TaskDatabase>().taskDao()
            // A 4096-byte file in the task video directory stands in as the left-behind upload.
            val file = File(TaskDatabase.videoDir(app), "left.mp4").apply { writeBytes(ByteArray(4096) { it.toByte() }) }
            // The task is created through the backend api and stored, so the list finds it when
            // the screen opens.
            val task = runBlocking(Dispatchers.IO) { GlobalContext.get().get<RemoveService>().api.createTask("FHD", file.path).also { dao.upsert(it) } }
            val activity = open()
            clickText(activity, "All tools")
            clickText(activity, "Video enhancer")
            // Polls the stored row until it is completed, then waits for the list to show the
            // completed status.
            waitFor { runBlocking(Dispatchers.IO) { dao.get(task.taskId) }!!.isCompleted }
            waitFor { composeTexts(activity).contains(EnhanceVideoTask.STATUS_COMPLETED) }
        } finally {
            server.stop()
        }
    }
}
