/*
 * Exercises the video-enhancement screens under Robolectric: the trim editor on a picked video,
 * the enhancer screen that uploads and downloads through a stub backend, and the retry popup shown
 * when offline. openEditor registers a 40 s duration for the picked file with the shadow metadata
 * retriever and waits until the trimmer has an end. The editor tests then register one track for
 * the editor's source copy with the shadow media extractor before pressing the action button,
 * because cutting the clip reads that track. setUp gives each test a fresh WorkManager and points
 * the base endpoint at that test's stub. The rewarded ad is settled through
 * RewardedAdManager.nextAdWatched instead of being shown.
 */
package ixvelio.app.remove.screen.video.enhance

import android.content.DialogInterface
import android.content.Intent
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.remove.core.RemoveService
import data.BackgroundDataSource
import database.TaskDatabase
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.stub.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource
import prefs.PremiumStatus
import rewards.RewardedAdManager
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VideoEnhancerScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val dao = GlobalContext.get().get<TaskDatabase>().taskDao()
    /**
     * The same 4096 bytes serve as the picked video, as the extractor's sample data and as the
     * clip the tasks upload.
     */
    private val video = ByteArray(4096) { (it * 5).toByte() }

    @Before
    fun setUp() {
        val config = Configuration.Builder().build()
        // WorkManager is process-wide, so each test installs its own instance, bound to the
        // current application, before any screen enqueues work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, config, WorkManagerTaskExecutor(config.taskExecutor)))
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    }

    @After
    fun stopBackend() = server.stop()

    private fun newTask(): EnhanceVideoTask {
        // Each test calls this at most once, so the fixed file name cannot clash within a test.
        val file = File(TaskDatabase.videoDir(app), "clip.mp4").apply { writeBytes(video) }
        return runBlocking(Dispatchers.IO) {
            GlobalContext.get().get<RemoveService>().api.createTask("FHD", file.path).also { dao.upsert(it) }
        }
    }

    /**
     * The task travels as the "KEY_TASK" parcelable extra, the same key read from the intent the
     * editor starts.
     */
    private fun openEnhancer(task: EnhanceVideoTask) = Robolectric.buildActivity(
        VideoEnhancerActivity::class.java, Intent(app, VideoEnhancerActivity::class.java).putExtra("KEY_TASK", task),
    ).setup().get()

    /** The trim editor on a picked 40 s video, once the video is loaded. */
    private fun openEditor(): VideoEnhancerEditorActivity {
        val file = File(app.cacheDir, "picked.mp4").apply { writeBytes(video) }
        val uri = Uri.fromFile(file)
        // The shadow retriever returns only metadata registered for the exact data source, so the
        // duration must be added before the editor reads it.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "40000")
        val editor = Robolectric.buildActivity(
            VideoEnhancerEditorActivity::class.java, Intent(app, VideoEnhancerEditorActivity::class.java).setData(uri),
        ).setup().get()
        // The video loads off the main thread, and a positive trimmer end marks it as loaded.
        waitFor { editor.binding.trimmer.endMs > 0 }
        return editor
    }

    @Test
    fun trimEditorCapsTheRangeAtTheFreeMaximumAndItsActionCreatesATask() {
        val editor = openEditor()
        val trimmer = editor.binding.trimmer
        assertEquals(0L, trimmer.startMs)
        // The range ends at 15 000 ms rather than at the video's 40 000 ms: the free maximum caps
        // it.
        assertEquals(15_000L, trimmer.endMs)
        assertTrue(trimmer.viewBinding.tooltipText.isShown)
        // Opening the editor stores these two preference values, which shows that it has marked
        // the tooltip and the home instruction.
        assertEquals(1, PremiumStatus.getInt(app, "KEY_VIDEO_ENHANCER_TOOLTIP"))
        assertEquals(2, PremiumStatus.getInt(app, "VIDEO_ENHANCER_HOME_INSTRUCTION_STATUS"))
        // The copy's one track, as Robolectric's extractor serves it: its samples within the range are kept.
        val source = File(app.cacheDir, videoenhance.EditorViewModel.SOURCE_NAME).path
        // A single 16 x 16 AVC track whose sample data is the whole 4096-byte array.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), MediaFormat.createVideoFormat("video/avc", 16, 16), video)

        // A free user enhances after watching the ad; the task goes to the enhancer screen.
        RewardedAdManager.nextAdWatched = true
        editor.binding.actionButton.performClick()
        // peek leaves the start recorded, so nextStartedActivity below still returns it.
        waitFor { shadowOf(editor).peekNextStartedActivity() != null }
        val started = shadowOf(editor).nextStartedActivity
        val task = started.getParcelableExtra<EnhanceVideoTask>("KEY_TASK")!!
        assertEquals(VideoEnhancerActivity::class.java.name, started.component!!.className)
        assertEquals("FHD", task.quality)
        // The clip is written under a new "clip-" name in the clips' folder, not under the picked
        // file's name, and its bytes equal the track's sample data.
        assertTrue(File(task.localPath!!).name.startsWith("clip-"))
        assertArrayEquals(video, File(task.localPath!!).readBytes())
        // The created task is also stored as a row in the DAO.
        assertEquals(task.taskId, runBlocking(Dispatchers.IO) { dao.get(task.taskId) }!!.taskId)
        assertTrue(editor.isFinishing)
    }

    @Test
    fun aClipThatCannotBeWrittenShowsTheErrorAndCreatesNoTask() {
        val editor = openEditor()
        val source = File(app.cacheDir, videoenhance.EditorViewModel.SOURCE_NAME).path
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(source), MediaFormat.createVideoFormat("video/avc", 16, 16), video)
        // A file stands where the clips' folder should be, so the clip cannot be created.
        TaskDatabase.videoDir(app).deleteRecursively()
        File(app.filesDir, "enhance_video").writeBytes(video)
        RewardedAdManager.nextAdWatched = true
        editor.binding.actionButton.performClick()
        // The unknown-error popup shows (the loading dialog, a fragment, may come up after it when
        // the cut fails at once).
        waitFor {
            // Only AlertDialogs are checked, and a dialog matches only when it is showing and its
            // message text equals the unknown-error body.
            ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().any { popup ->
                popup.isShowing && popup.findViewById<TextView>(android.R.id.message)?.text == app.getString(R.string.popup_error_unknown_body)
            }
        }
        // Nothing was started, so no task reached the enhancer screen.
        assertNull(shadowOf(editor).peekNextStartedActivity())
        assertFalse(editor.isFinishing)
    }

    @Test
    fun enhancerUploadsTheTaskAndDownloadsTheResultToALocalFile() {
        val task = newTask()
        val screen = openEnhancer(task)
        val result = File(task.resultPath!!)
        // The test waits for both the file on disk and the view model publishing its path, so it
        // does not pass on a download the screen has not yet reported.
        waitFor { result.exists() && screen.viewModel.enhanceResult.value == result.path }
        // The stub serves back the video it was sent.
        assertArrayEquals(video, result.readBytes())
        // The stored row is marked completed once the result is in.
        assertTrue(runBlocking(Dispatchers.IO) { dao.get(task.taskId) }!!.isCompleted)
    }

    @Test
    fun withoutNetworkTheScreenShowsTheRetryStateAndRetriesOnceOnline() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java)!!)
        // The current network info is kept so it can be restored before the retry.
        val online = app.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
        // A null active network makes the screen see no connection when it opens.
        connectivity.setActiveNetworkInfo(null)
        val screen = openEnhancer(newTask())
        shadowOf(Looper.getMainLooper()).idle()
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(popup.isShowing)
        assertEquals(app.getString(R.string.popup_button_retry), popup.getButton(DialogInterface.BUTTON_POSITIVE).text)
        // While offline, no upload dialog fragment may be added.
        assertTrue(screen.supportFragmentManager.fragments.none { it is videoenhance.VideoEnhancerUploadDialogFragment })

        connectivity.setActiveNetworkInfo(online)
        // With the network restored, pressing Retry starts the upload, and its dialog fragment
        // appears after the looper idles.
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.supportFragmentManager.fragments.any { it is videoenhance.VideoEnhancerUploadDialogFragment })
    }
}
