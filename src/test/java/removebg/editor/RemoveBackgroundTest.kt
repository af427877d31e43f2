/*
 * Tests the background-removal flow under Robolectric against a local BackendServer, which each
 * test instance starts on its own port and stops after the test. prepared stores the server's url
 * under the base-endpoint key, writes the photo to the cache as a PNG and hands its uri to the
 * Koin view model. The tests then check four things: the cut-out saved as a PNG, the error when no
 * subject is found, the daily-limit gate on saving, and how brush strokes erase or restore the
 * mask.
 */
package removebg.editor

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.editor2.PremiumViewModel
import app.editor2.saveEditingUri
import app.remove.core.AppConfigProvider
import data.BackgroundDataSource
import ixvelio.app.remove.screen.removebg.customview.BrushImageView
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.stub.BackendServer
import base.ErrorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoveBackgroundTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Port 0 takes any free port, so tests never clash over one. JUnit builds a new instance for
     * each test, so each test gets its own server.
     */
    private val server = BackendServer.start(0)
    /**
     * A light ground, so the dark box in subjectPhoto stands out clearly against it.
     */
    private val light = Color.rgb(230, 230, 230)

    @After
    fun stopBackend() = server.stop()

    /** The view model after the photo (a dark box on a light ground) was prepared as the picker does. */
    private fun prepared(photo: Bitmap): RemoveBackgroundViewModel {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val file = File(app.cacheDir, "picked.png")
        // PNG is lossless, so the quality value 100 is ignored and the pixels are written exactly.
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val viewModel = GlobalContext.get().get<RemoveBackgroundViewModel>()
        // Blocks until the suspend call returns, so the view model holds the picked uri before any
        // test calls removeBackground.
        runBlocking { viewModel.saveEditingUri(Uri.fromFile(file)) }
        return viewModel
    }

    /**
     * A 120x100 light photo. setPixels fills a 40x50 block at (40, 25), so the dark box covers x
     * 40..79 and y 25..74.
     */
    private fun subjectPhoto() = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(light)
        setPixels(IntArray(40 * 50) { Color.rgb(30, 20, 90) }, 0, 40, 40, 25, 40, 50)
    }

    @Test
    fun cutsTheSubjectOutAndSavesItAsPng() {
        val viewModel = prepared(subjectPhoto())
        viewModel.removeBackground()
        // The backend answers on other threads, and waitFor keeps running the main looper until
        // the mask arrives.
        waitFor { viewModel.uiState.value.maskBitmap != null }
        val editor = RemoveBackgroundEditorView(app)
        editor.setInitialImageBitmap(viewModel.uiState.value.initialImage!!)
        editor.setMaskBitmap(viewModel.uiState.value.maskBitmap!!)

        // runBlocking keeps the callback busy until SaveMaskContinuation has returned.
        editor.requestBitmap { mask -> runBlocking { SaveMaskContinuation(viewModel, mask!!) } }
        val state = viewModel.uiState.value
        assertTrue(state.isSaveDone)
        val saved = File(state.savedUri!!.path!!)
        assertTrue(saved.name.endsWith(".png"))
        val cutOut = BitmapFactory.decodeFile(saved.path)
        // Masking with 0xFF000000 keeps only the alpha byte. Color.TRANSPARENT is 0, so this
        // asserts that (5, 5) is fully transparent, since it lies outside the box.
        assertEquals(Color.TRANSPARENT, cutOut.getPixel(5, 5) and 0xFF000000.toInt())
        assertEquals(Color.TRANSPARENT, cutOut.getPixel(100, 90) and 0xFF000000.toInt())
        // (60, 50) lies inside the box, so the subject's colour must survive with full alpha.
        assertEquals(Color.rgb(30, 20, 90), cutOut.getPixel(60, 50))
    }

    @Test
    fun aPhotoWithNoSubjectLeavesNoMaskAndAnError() {
        // A plain 60x60 light photo has no subject to cut out.
        val viewModel = prepared(Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(light) })
        val errors = mutableListOf<ErrorState>()
        // An Unconfined collector starts at once, so an error emitted during removeBackground is
        // not missed.
        val job = CoroutineScope(Dispatchers.Unconfined).launch { viewModel.events.collect { errors.add(it) } }
        viewModel.removeBackground()
        waitFor { errors.isNotEmpty() }
        job.cancel()
        assertNull(viewModel.uiState.value.maskBitmap)
        assertEquals(1500, errors.single().code)
    }

    @Test
    fun theSaveGateClosesForAFreeUserPastTheLimitAndStaysOpenForPremium() {
        // The test needs a configured removeBackground limit; without one, !! throws.
        val limit = AppConfigProvider.dailyLimit().removeBackground!!
        // One below the limit, so the gate stays open. idle() runs pending main-looper work before
        // each check.
        PremiumStatus.putInt(app, limit - 1, "SAVED_REMOVE_BG_IMAGE_COUNT")
        val viewModel = GlobalContext.get().get<RemoveBackgroundViewModel>()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PremiumViewModel.isDailyLimitReached(viewModel, "remove_background"))
        // Reaching the limit exactly closes the gate.
        PremiumStatus.putInt(app, limit, "SAVED_REMOVE_BG_IMAGE_COUNT")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PremiumViewModel.isDailyLimitReached(viewModel, "remove_background"))
        // Premium reopens the gate even though the count is still at the limit.
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PremiumViewModel.isDailyLimitReached(viewModel, "remove_background"))
    }

    @Test
    fun theBrushErasesAndRestoresTheMaskWhereItGoes() {
        val brush = BrushImageView(app)
        val photo = subjectPhoto()
        // A new ARGB_8888 bitmap starts fully transparent, so only the box area is opaque white.
        val mask = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888)
        mask.setPixels(IntArray(40 * 50) { Color.WHITE }, 0, 40, 40, 25, 40, 50)
        brush.setImage(photo)
        brush.setMask(mask)
        // Lays the view out at the image's own size, and the asserts use the same coordinates as
        // the touches.
        brush.layout(0, 0, 120, 100)
        var history = 0
        // Counted once per finished stroke, so two strokes give 2.
        brush.onHistoryChanged = { _, _ -> history++ }

        brush.brushSize = 6f
        // A stroke in the default mode across y 40 at x 50..70. It clears (60, 40), while (60, 60)
        // stays opaque.
        brush.stroke(50f, 40f, 70f, 40f)
        brush.brushMode = BrushMode.RESTORE
        // A single-point restore at (10, 10), outside the box, makes that pixel opaque. (30, 10)
        // lies beyond the 6-pixel brush and stays clear.
        brush.stroke(10f, 10f, 10f, 10f)

        val edited = brush.mask()!!
        assertEquals(0, Color.alpha(edited.getPixel(60, 40)))
        assertEquals(255, Color.alpha(edited.getPixel(60, 60)))
        assertEquals(255, Color.alpha(edited.getPixel(10, 10)))
        assertEquals(0, Color.alpha(edited.getPixel(30, 10)))
        assertEquals(2, history)
    }

    /**
     * One gesture: down, move and up share the down time t and come 10 ms apart, so the view sees
     * a single stroke.
     */
    private fun BrushImageView.stroke(x0: Float, y0: Float, x1: Float, y1: Float) {
        val t = SystemClock.uptimeMillis()
        onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0))
        onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0))
        onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0))
    }
}
