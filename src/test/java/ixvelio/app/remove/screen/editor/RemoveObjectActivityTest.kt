/*
 * Tests the remove-object editor under Robolectric against a stub backend. The photo is a 200×150
 * grey image with a red and a blue box, written and opened by openRemoveObjectScreen. Tests pick
 * backend suggestions from the chip list, press remove, and read pixels of the view model's bitmap
 * to see which box was erased. They also cover saving and sharing, undo, redo and revert, the tool
 * tabs and manual tools, the tutorial, the offline and failure popups, and the daily save limit.
 * The small helpers idle the main looper after taps and lay out the chip list so its items can be
 * clicked. The opening helper is top level and SuperEraseTest uses it too.
 */
package ixvelio.app.remove.screen.editor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import androidx.appcompat.app.AlertDialog
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import app.popup.DailyLimitDialog
import com.google.android.material.slider.Slider
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import prefs.PremiumStatus
import testing.ShadowFillingCanvas
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoveObjectActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    /**
     * Background colour of the photo; an erased box is expected to come back as this exact value
     * in the bitmap the view model holds.
     */
    private val grey = Color.rgb(200, 200, 200)

    @After
    fun stopBackend() = server.stop()

    private fun open(): RemoveObjectActivity = openRemoveObjectScreen(server)

    private fun RemoveObjectActivity.tap(id: Int) {
        // Idles the main looper after the click, so handlers it posted have run before the next
        // check.
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the two suggestions and taps the one at [position]. */
    private fun RemoveObjectActivity.choose(position: Int) {
        // The list creates view holders only once it is measured and laid out. measure(0, 0)
        // passes UNSPECIFIED specs, and the 1000×200 layout gives both chips room.
        val chips = findViewById<RecyclerView>(R.id.auto_ai_list)!!
        waitFor { chips.adapter!!.itemCount == 2 }
        chips.measure(0, 0)
        chips.layout(0, 0, 1000, 200)
        chips.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * Removing the blue box greys (130, 90) and leaves (40, 40) red. Saving writes a file that is
     * read back through the content resolver, and undo restores the blue.
     */
    @Test
    fun removesTheChosenSuggestionSavesTheResultAndUndoes() {
        val activity = open()
        // The first suggestion is the larger, blue box.
        activity.choose(0)
        assertTrue(activity.binding.removeButton.isEnabled)

        activity.binding.removeButton.performClick()
        // Waits until the removal has both added an undo step and changed the shown bitmap, since
        // these are checked through different objects.
        waitFor { activity.viewModel.selectionStore.canUndo() && activity.viewModel.bitmapFlow.value!!.getPixel(130, 90) == grey }
        val shown = activity.viewModel.bitmapFlow.value!!
        assertEquals(Color.RED, shown.getPixel(40, 40))
        // Remove is disabled again once the removal has been applied.
        assertFalse(activity.binding.removeButton.isEnabled)

        activity.tap(R.id.tvSave)
        waitFor { activity.viewModel.saveImageResult != null }
        // Idles again so the saved-result popup that follows the save is attached.
        shadowOf(Looper.getMainLooper()).idle()
        val saved = app.contentResolver.openInputStream(activity.viewModel.saveImageResult!!.savedUri!!)!!.use { BitmapFactory.decodeStream(it) }
        assertNotNull(saved)
        // A JPEG: the erased box is background again, near enough, and the red box stays.
        assertTrue(Color.blue(saved.getPixel(130, 90)) < 215 && Color.red(saved.getPixel(130, 90)) > 185)
        assertTrue(Color.red(saved.getPixel(40, 40)) > 230 && Color.green(saved.getPixel(40, 40)) < 30)
        // Counts toward the daily limit that pastTodaysSavesAFreeUserMeetsTheDailyLimitPopup
        // reaches at 5.
        assertEquals(1, PremiumStatus.getInt(app, "SAVED_REMOVE_IMAGE_COUNT"))
        // The saved-result popup shares the saved photo.
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        popup.findViewById<View>(R.id.share_more)!!.performClick()
        // Sharing starts a chooser. The real share intent is its EXTRA_INTENT, whose EXTRA_STREAM
        // must be the saved Uri.
        val chooser = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(activity.viewModel.saveImageResult!!.savedUri, chooser.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        popup.dismiss()

        activity.tap(R.id.btnUndo)
        // Undo reverts the removal, restoring blue at (130, 90), and leaves no further step to
        // undo.
        waitFor { activity.viewModel.bitmapFlow.value!!.getPixel(130, 90) == Color.BLUE }
        assertFalse(activity.viewModel.selectionStore.canUndo())
    }

    /** Select all (DispatchClickListener 9) chooses every suggestion, a second tap none; the removal erases both. */
    @Test
    fun selectAllChoosesEverySuggestionForTheRemoval() {
        val activity = open()
        waitFor { activity.binding.autoAiToolView.adapter.itemCount == 2 }
        // The first two taps select and then clear, leaving remove disabled; the third selects
        // both suggestions again.
        activity.tap(R.id.auto_ai_select_all)
        activity.tap(R.id.auto_ai_select_all)
        assertFalse(activity.binding.removeButton.isEnabled)
        activity.tap(R.id.auto_ai_select_all)
        assertTrue(activity.binding.autoAiToolView.adapter.items.all { it.isSelected })
        activity.binding.removeButton.performClick()
        // One removal turns both boxes grey, at (130, 90) and (40, 40).
        waitFor { activity.viewModel.bitmapFlow.value!!.let { it.getPixel(130, 90) == grey && it.getPixel(40, 40) == grey } }
    }

    /** The top bar (TopBarClickListener, TopBarLongClickListener): a stroke is undone before a removal; redo; the long press reverts. */
    @Test
    fun theTopBarUndoesStrokesThenRemovalsRedoesAndTheLongPressReverts() {
        val activity = open()
        activity.choose(0)
        activity.binding.removeButton.performClick()
        waitFor { activity.viewModel.selectionStore.canUndo() && activity.viewModel.bitmapFlow.value!!.getPixel(130, 90) == grey }
        val drawing = activity.binding.padView.binding.drawingView
        // A short stroke from (5,5) to (9,9), fed straight to the drawing view, leaves a brush
        // mask on top of the applied removal.
        drawing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        drawing.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 9f, 9f, 0))
        assertTrue(activity.binding.padView.hasBrushMask())

        // The first undo takes back only the newer stroke; the removal stays undoable.
        activity.tap(R.id.btnUndo)
        assertFalse(activity.binding.padView.hasBrushMask())
        assertTrue(activity.viewModel.selectionStore.canUndo())
        // The second undo reverts the removal, and redo then applies it again.
        activity.tap(R.id.btnUndo)
        waitFor { activity.viewModel.bitmapFlow.value!!.getPixel(130, 90) == Color.BLUE }
        activity.tap(R.id.btnRedo)
        waitFor { activity.viewModel.selectionStore.canUndo() && activity.viewModel.bitmapFlow.value!!.getPixel(130, 90) == grey }

        // Flushes pending main-looper work before the long press.
        shadowOf(Looper.getMainLooper()).idle()
        // performLongClick returns true when a listener handled it. That listener shows the revert
        // popup, whose positive button drops every edit.
        assertTrue(activity.findViewById<View>(R.id.btnUndo)!!.performLongClick())
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.popup_revert_body), popup.findViewById<TextView>(android.R.id.message)!!.text.toString())
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !activity.viewModel.selectionStore.canUndo() && activity.viewModel.bitmapFlow.value!!.getPixel(130, 90) == Color.BLUE }
    }

    /** The tool tabs (TabSelectionHandler's kind 1): Auto AI shows the suggestions, Manual the brush, which alone paints on the pad. */
    @Test
    fun theToolTabsSwitchBetweenAutoAiAndTheManualBrush() {
        val activity = open()
        val b = activity.binding
        // The pad is laid out at 100×100, so a touch at (50, 50) lands inside it.
        val size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        b.padView.apply { measure(size, size); layout(0, 0, 100, 100) }
        val stroke = { listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { b.padView.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, 50f, 50f, 0)) } }
        // In the Auto AI tab, a stroke leaves no brush mask.
        stroke()
        assertFalse(b.padView.hasBrushMask())

        // Tab 1 is Manual. It hides the suggestions and shows the manual tools, and a stroke now
        // sets the mask and enables remove.
        b.bottomToolsView.getTabAt(1)!!.select()
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(b.autoAiToolView.visibility, b.manualToolsView.visibility))
        stroke()
        assertTrue(b.padView.hasBrushMask() && b.removeButton.isEnabled)

        b.bottomToolsView.getTabAt(0)!!.select()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(b.autoAiToolView.visibility, b.manualToolsView.visibility))
    }

    /**
     * The overlay shows the Auto AI step, then the brush step, then hides and stores both flags. A
     * second screen opened afterwards gets no overlay.
     */
    @Test
    fun theFirstRunTutorialShowsAutoAiThenTheBrushOnce() {
        val activity = open()
        val overlay = activity.tutorialBinding!!
        assertEquals(View.VISIBLE, overlay.autoAiTutorial.visibility)
        activity.tap(R.id.tutorialButton)
        assertEquals(View.VISIBLE, overlay.brushTutorial.visibility)
        activity.tap(R.id.tutorialButton)
        assertEquals(View.GONE, overlay.root().visibility)
        assertTrue(PremiumStatus.getBoolean(app, "SHOWN_AI_TUTORIAL", false) && PremiumStatus.getBoolean(app, "show_brush", false))
        assertNull(open().tutorialBinding)
    }

    @Test
    fun offlineTheNetworkPopupRetriesTheSuggestions() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java)!!)
        // Keeps the current network info so it can be put back before retrying.
        val online = app.getSystemService(ConnectivityManager::class.java)!!.activeNetworkInfo
        connectivity.setActiveNetworkInfo(null)
        val activity = open()
        // Offline, the screen opens on a popup whose positive button carries the retry string.
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(popup.isShowing)
        assertEquals(activity.getString(R.string.popup_button_retry), popup.getButton(AlertDialog.BUTTON_POSITIVE).text)

        connectivity.setActiveNetworkInfo(online)
        // Retrying after the network is restored loads the two suggestions.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.findViewById<RecyclerView>(R.id.auto_ai_list)!!.adapter!!.itemCount == 2 }
    }

    @Test
    fun aFailedRemovalShowsThePopupAndKeepsTheHistory() {
        val activity = open()
        // Chooses the red box, then stops the backend so that the removal request fails.
        activity.choose(1)
        server.stop()
        activity.binding.removeButton.performClick()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // The failure leaves no edits, clears the processing flag and keeps (40, 40) red.
        assertFalse(activity.viewModel.selectionStore.hasEdits())
        assertFalse(activity.viewModel.isProcessing)
        assertEquals(Color.RED, activity.viewModel.bitmapFlow.value!!.getPixel(40, 40))
    }

    @Test
    fun pastTodaysSavesAFreeUserMeetsTheDailyLimitPopup() {
        // Five saves stored before opening put a free user at today's limit. Save then shows
        // DailyLimitDialog and sets no result.
        PremiumStatus.putInt(app, 5, "SAVED_REMOVE_IMAGE_COUNT")
        val activity = open()
        activity.tap(R.id.tvSave)
        assertNull(activity.viewModel.saveImageResult)
        val popup = activity.supportFragmentManager.fragments.filterIsInstance<DailyLimitDialog>().single()
        // Here the watch-ad button is hidden, and upgrade opens the paywall tagged remove_object.
        assertEquals(View.GONE, popup.requireView().findViewById<View>(R.id.btnWatchAd)!!.visibility)
        popup.requireView().findViewById<View>(R.id.btnUpgrade)!!.performClick()
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPlanActivity::class.java.name, paywall.component!!.className)
        assertEquals("remove_object", paywall.getStringExtra("source"))
    }

    @Test
    fun theManualRestoreToolPaintsWhatStaysAndTheBrushWhatGoes() {
        val activity = open()
        val drawing = activity.binding.padView.binding.drawingView
        val stroke = { drawing.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)); drawing.onTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_UP, 9f, 9f, 0)) }
        // Restore and brush keep separate masks. A stroke with restore selected sets only the
        // restore mask; after switching to brush, a stroke sets the brush mask.
        activity.tap(R.id.manual_restore)
        stroke()
        assertTrue(activity.binding.padView.hasRestoreMask())
        assertFalse(activity.binding.padView.hasBrushMask())
        activity.tap(R.id.manual_brush)
        stroke()
        assertTrue(activity.binding.padView.hasBrushMask())
    }

    /** In Manual, the brush-size slider (SliderChangeListener 0) sizes the next stroke; a lasso loop marks what it encloses. */
    @Test
    @Config(shadows = [ShadowFillingCanvas::class])
    fun theSliderSizesTheBrushAndALassoLoopMarksItsInsideInTheMask() {
        val activity = open()
        val pad = activity.binding.padView
        val size = View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY)
        pad.apply { measure(size, size); layout(0, 0, 100, 100) }
        activity.binding.bottomToolsView.getTabAt(1)!!.select()
        // The slider value is in dp, so the expected stroke width is 10 times the display density.
        activity.findViewById<Slider>(R.id.manual_brush_size)!!.value = 10f
        activity.tap(R.id.manual_lasso)
        // A closed square from (20,20) to (80,80) that returns to its start.
        val loop = listOf(20f to 20f, 80f to 20f, 80f to 80f, 20f to 80f, 20f to 20f)
        // The first point is sent as DOWN, the last as UP and the rest as MOVE, as a drag would
        // send them.
        loop.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; loop.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            pad.dispatchTouchEvent(MotionEvent.obtain(0, i.toLong(), action, x, y, 0))
        }
        // A Canvas with no bitmap: only the ShadowFillingCanvas record of drawn path paints is
        // read, through getDrawnPathPaint.
        val screen = Canvas()
        pad.binding.drawingView.draw(screen)
        assertEquals(10 * activity.resources.displayMetrics.density, Shadow.extract<ShadowFillingCanvas>(screen).getDrawnPathPaint(0).strokeWidth)
        // The loop's middle, 30 px from its line, is in the mask to remove.
        assertEquals(Color.WHITE, pad.binding.drawingView.brushMask!!.getPixel(50, 50))
    }
}

/**
 * Opens the remove-object screen as the picker does, after it prepared a grey (200, 200, 200) photo
 * with a red and a blue box, talking to [server].
 */
fun openRemoveObjectScreen(server: BackendServer): RemoveObjectActivity {
    val app = RuntimeEnvironment.getApplication()
    // Stored before the screen is built, so its suggestion request reaches this server.
    PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    val photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 200, 200)) }
    // Red box: 40×40 at x 20–59 and y 20–59, so (40, 40) is inside it; 1600 px.
    photo.setPixels(IntArray(40 * 40) { Color.RED }, 0, 40, 20, 20, 40, 40)
    // Blue box: 60×40 at x 110–169 and y 70–109, so (130, 90) is inside it; at 2400 px it is the
    // larger box.
    photo.setPixels(IntArray(60 * 40) { Color.BLUE }, 0, 60, 110, 70, 60, 40)
    // The photo goes to the path ImageRepository.processFilePath() returns, and the intent carries
    // that file's Uri.
    val file = File(ImageRepository.processFilePath())
    file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
    val intent = Intent(app, RemoveObjectActivity::class.java).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
    return Robolectric.buildActivity(RemoveObjectActivity::class.java, intent).setup().get()
}
