/*
 * Tests the cutout editor on a 20 x 20 cutout holding a red square, opened from the SnapBg home
 * and directly by intent, with file image decoding shadowed and the base endpoint on a stub
 * backend. stroke maps a cutout pixel through the brush view's image matrix and sends one down and
 * up pair there. done presses Done, waits for the finish and decodes the saved cutout returned as
 * "data". The tests cover erasing and handing the result back to the home, restoring inside the
 * cutout only, the missing-cutout case, and a save that fails because a file blocks the save
 * folder.
 */
package ixvelio.app.remove.snapbg.screen.cutout.editor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.home.HomeFragment
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView
import ixvelio.app.remove.snapbg.screen.home.SnapBgMainActivity
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import ixvelio.stub.BackendServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import testing.ShadowFileImageDecoder
import prefs.PremiumStatus
import testing.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class])
class SnapBgCutoutEditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val red = Color.rgb(220, 30, 30)

    init {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    }

    @After
    fun stop() = server.stop()

    /** A 20 x 20 cutout: a red square (5..14) on transparent. */
    private fun cutout(): RemovedImageData {
        // Stride 10 at (5, 5) with a 10 x 10 size fills columns and rows 5..14; the rest stays
        // transparent.
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { setPixels(IntArray(100) { red }, 0, 10, 5, 5, 10, 10) }
        val file = File(app.cacheDir, "cutout.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return RemovedImageData(Uri.fromFile(file))
    }

    private fun editor(intent: Intent) = Robolectric.buildActivity(SnapBgRemoveBackgroundMainEditorActivity::class.java, intent).setup().get()

    /** A one-point stroke of the editor's brush at the cutout's pixel ([x], [y]). */
    private fun Activity.stroke(x: Float, y: Float) {
        val brush = findViewById<RemoveBackgroundEditorView>(R.id.editor_view)!!.binding.brushImageView
        // mapPoints turns the bitmap's pixel coordinates into the view's coordinates, where touch
        // events are delivered.
        val at = floatArrayOf(x, y).also { brush.imageMatrix.mapPoints(it) }
        val t = SystemClock.uptimeMillis()
        // Down and up share one time and one point, so the stroke is a single dab.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { brush.dispatchTouchEvent(MotionEvent.obtain(t, t, it, at[0], at[1], 0)) }
        // Idling runs the main-thread work the stroke posts, before the mask or the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Done, then the saved cutout that came back as "data". */
    private fun Activity.done(): Pair<RemovedImageData, Bitmap> {
        findViewById<View>(R.id.btn_done)!!.performClick()
        waitFor { isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(this).resultCode)
        val data = shadowOf(this).resultIntent.getParcelableExtra<RemovedImageData>("data")!!
        return data to BitmapFactory.decodeFile(data.objecturi.path)
    }

    @Test
    fun editingTheCutoutFromTheHomeErasesWhereTheBrushGoesAndTheHomePutsTheResultInUse() {
        val home = Robolectric.buildActivity(SnapBgMainActivity::class.java, Intent(app, SnapBgMainActivity::class.java).putExtra("data", cutout())).setup().get()
        home.findViewById<View>(R.id.btn_edit_cutout)!!.performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(SnapBgRemoveBackgroundMainEditorActivity::class.java.name, started.component!!.className)

        val editor = editor(started)
        // At size 5, the erase at (7, 7) is expected to clear (10, 10), 3 px away on each axis,
        // but not (14, 14), which is 7 px away.
        editor.findViewById<Slider>(R.id.brush_size_slider)!!.value = 5f
        editor.stroke(7f, 7f)
        // The erase shows first in the view model's mask bitmap, before anything is saved.
        assertEquals(0, Color.alpha(editor.viewModel().state.value.maskBitmap!!.getPixel(7, 7)))
        val (data, edited) = editor.done()
        assertEquals(0, Color.alpha(edited.getPixel(7, 7)))
        assertEquals(0, Color.alpha(edited.getPixel(10, 10)))
        assertEquals(red, edited.getPixel(14, 14))
        // (1, 1) was already transparent in the cutout and stays so.
        assertEquals(0, Color.alpha(edited.getPixel(1, 1)))

        // The editor's result intent is handed back to the home as the result for the intent it
        // started.
        shadowOf(home).receiveResult(started, Activity.RESULT_OK, shadowOf(editor).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        val viewModel = (home.supportFragmentManager.fragments.single() as HomeFragment).viewModel()
        assertEquals(data, viewModel.removedImageData.value)
        // The home's view model now holds the returned data, and its cutout list has two items.
        assertEquals(2, viewModel.cutoutItems.value.size)
    }

    @Test
    fun restoreBringsBackWhatWasErasedButNothingOutsideTheCutout() {
        val editor = editor(Intent(app, SnapBgRemoveBackgroundMainEditorActivity::class.java).putExtra("data", cutout()))
        editor.findViewById<Slider>(R.id.brush_size_slider)!!.value = 5f
        // The first dab erases around the square's centre at (10, 10); tab 1 then switches the
        // brush to restore.
        editor.stroke(10f, 10f)
        val tabs = editor.findViewById<TabLayout>(R.id.brush_tabs)!!
        tabs.selectTab(tabs.getTabAt(1))
        // (6, 6) lies both inside the erased area and inside the original square.
        editor.stroke(6f, 6f)
        val (_, edited) = editor.done()
        assertEquals(red, edited.getPixel(6, 6))
        // (3, 3) is as near the restore dab as (10, 10) was to the erase dab, yet stays
        // transparent because it lay outside the cutout.
        assertEquals(0, Color.alpha(edited.getPixel(3, 3)))
        // (13, 13) is 3 px from the erase dab but 7 px from the restore dab, so it stays erased.
        assertEquals(0, Color.alpha(edited.getPixel(13, 13)))
    }

    @Test
    fun withoutACutoutNothingOpensAndTheEditorEndsWithNoResult() {
        // Only a photo URI is given, with no "data" cutout.
        val home = Robolectric.buildActivity(SnapBgMainActivity::class.java, Intent(app, SnapBgMainActivity::class.java).setData(Uri.parse("content://photos/1"))).setup().get()
        home.findViewById<View>(R.id.btn_edit_cutout)!!.performClick()
        // With no cutout, the edit button starts nothing.
        assertNull(shadowOf(home).nextStartedActivity)

        // Without a "data" extra, the editor finishes during setup and sets no result.
        val editor = editor(Intent(app, SnapBgRemoveBackgroundMainEditorActivity::class.java))
        assertTrue(editor.isFinishing)
        assertNull(shadowOf(editor).resultIntent)
    }

    @Test
    fun aFailedSaveShowsTheErrorAndKeepsTheEditorOpen() {
        // A file where the saves' folder goes: the cutout can't be written.
        File(app.filesDir, "removebg").apply { deleteRecursively(); writeText("") }
        val editor = editor(Intent(app, SnapBgRemoveBackgroundMainEditorActivity::class.java).putExtra("data", cutout()))
        editor.findViewById<View>(R.id.btn_done)!!.performClick()
        val message = app.getString(R.string.snapbg_save_error)
        // The error dialog is found by its message text among the dialogs shown.
        waitFor { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == message } }
        assertFalse(editor.isFinishing)
        assertNull(shadowOf(editor).resultIntent)
    }
}
