package ixvelio.app.remove.screen.removebg

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import app.popup.WatchAdDialog
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import ixvelio.app.remove.screen.removebg.customview.BrushImageView
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import ixvelio.stub.BackendServer
import limit.LimitState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import prefs.PremiumStatus
import removebg.editor.BrushMode
import rewards.RewardedAdManager
import testing.buyPremium
import testing.waitFor
import java.io.File

/** The remove-background tool started as the picker starts it, on a dark subject on a plain light ground. */
@RunWith(RobolectricTestRunner::class)
class RemoveBackgroundActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val subject = Color.rgb(30, 20, 90)

    @After
    fun stopBackend() = server.stop()

    /** The tool opened as the picker opens it, once the backend's cut-out is in. */
    private fun open(): RemoveBackgroundActivity = openController().get()

    private fun openController(): ActivityController<RemoveBackgroundActivity> {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val photo = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(230, 230, 230)) }
        photo.setPixels(IntArray(40 * 50) { subject }, 0, 40, 40, 25, 40, 50)
        val file = File(app.cacheDir, "picked.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, RemoveBackgroundActivity::class.java).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
        val controller = Robolectric.buildActivity(RemoveBackgroundActivity::class.java, intent).setup()
        val activity = controller.get()
        waitFor { activity.viewModel.uiState.value.maskBitmap != null }
        waitFor { activity.findViewById<View>(R.id.save_button)!!.isEnabled }
        return controller
    }

    /** The tool ended on the preview with the saved cut-out: background and the erased stroke clear, the subject kept. */
    private fun assertSavedToThePreview(activity: RemoveBackgroundActivity) {
        waitFor { activity.isFinishing }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EditorPreviewActivity::class.java.name, next.component!!.className)
        assertEquals("remove_background", next.getStringExtra("service"))
        val cutOut = BitmapFactory.decodeFile(next.getParcelableExtra<Uri>("result_uri")!!.path)
        assertEquals(0, Color.alpha(cutOut.getPixel(5, 5)))
        assertEquals(0, Color.alpha(cutOut.getPixel(60, 50)))
        assertEquals(subject, cutOut.getPixel(45, 30))
        assertEquals(1, PremiumStatus.getInt(app, "SAVED_REMOVE_BG_IMAGE_COUNT"))
    }

    /** Runs [block], failing if the main thread meanwhile threw anything uncaught; [block]'s value. */
    private fun <T> throwingNothing(block: () -> T): T {
        val uncaught = mutableListOf<Throwable>()
        Thread.currentThread().setUncaughtExceptionHandler { _, e -> uncaught += e }
        val result = try { block() } finally { Thread.currentThread().uncaughtExceptionHandler = null }
        assertEquals(emptyList<Throwable>(), uncaught)
        return result
    }

    private fun eraseStroke(activity: RemoveBackgroundActivity): BrushImageView {
        val brush = (activity.findViewById<View>(R.id.editor_view) as RemoveBackgroundEditorView).binding.brushImageView
        brush.paths.add(BrushImageView.BrushPath(BrushMode.ERASE, 8f, mutableListOf(PointF(60f, 50f))))
        return brush
    }

    @Test
    fun aWatchedAdSavesTheCutOutAndHandsItOnToThePreview() {
        val activity = open()
        val vm = activity.viewModel
        // Reset drops the strokes and reloads the backend's cut-out from its files.
        val brush = eraseStroke(activity)
        val before = vm.uiState.value.maskBitmap
        activity.findViewById<View>(R.id.reset_button)!!.performClick()
        waitFor { vm.uiState.value.maskBitmap !== before }
        assertTrue(brush.paths.isEmpty())
        assertEquals(255, Color.alpha(vm.uiState.value.maskBitmap!!.getPixel(60, 50)))

        // A free user meets the watch-ad popup; the watched ad saves the cut-out as the brush left it.
        eraseStroke(activity)
        activity.findViewById<View>(R.id.save_button)!!.performClick()
        val editor = activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.fragments
            .filterIsInstance<RemoveBackgroundMainEditorFragment>().single()
        waitFor { editor.childFragmentManager.fragments.any { it is WatchAdDialog } }
        RewardedAdManager.nextAdWatched = true
        val popup = editor.childFragmentManager.fragments.filterIsInstance<WatchAdDialog>().single()
        popup.requireView().findViewById<View>(R.id.btnWatchAd)!!.performClick()
        assertSavedToThePreview(activity)
    }

    /** On a small phone the canvas and the controls all get room; a premium user has no limit and nothing throws. */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun openedAsPremiumItShowsNoLimitAndSavesTheCutOut() {
        buyPremium()
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        val activity = throwingNothing { open() }
        assertFalse(activity.getBottomBar()!!.findViewById<View>(R.id.save_counter)!!.isVisible)
        for (id in listOf(R.id.body_layout, R.id.brush_tabs, R.id.upload_button, R.id.save_button)) assertTrue(activity.findViewById<View>(id)!!.height > 0)
        // The bottom bar names the tool, and its Done saves as the Save button does.
        val bar = activity.getBottomBar()!!
        assertEquals("Remove background", bar.findViewById<TextView>(R.id.title)!!.text.toString())
        eraseStroke(activity)
        bar.findViewById<View>(R.id.done)!!.performClick()
        assertSavedToThePreview(activity)
    }

    /** Recreated, as on a rotation, the tool is still on its cut-out step, which goes on to Edit Background. */
    @Test
    fun recreatedTheCutOutStepStillGoesOnToEditBackground() {
        val activity = openController().recreate().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        assertEquals(R.id.main_editor, host.navController.currentDestination?.id)
        activity.findViewById<View>(R.id.upload_button)!!.performClick()
        waitFor { host.navController.currentDestination?.id == R.id.edit_background }
    }

    /** Edit Background has no bottom bar: a count that changes there is dropped; the cut-out's bar Close leaves the tool. */
    @Test
    fun aCountChangeOnEditBackgroundThrowsNothingAndTheBarsCloseLeavesTheTool() {
        val activity = open()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        activity.findViewById<View>(R.id.upload_button)!!.performClick()
        waitFor { host.navController.currentDestination?.id == R.id.edit_background }
        throwingNothing {
            activity.viewModel.settingsState.value = LimitState(removeBackground = 1)
            shadowOf(Looper.getMainLooper()).idle()
        }

        activity.onBackPressedDispatcher.onBackPressed()
        waitFor { host.navController.currentDestination?.id == R.id.main_editor && activity.getBottomBar() != null }
        activity.getBottomBar()!!.findViewById<View>(R.id.close)!!.performClick()
        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
