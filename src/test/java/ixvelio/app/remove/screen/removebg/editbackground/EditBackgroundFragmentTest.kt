/*
 * Robolectric tests that drive the Edit Background screen through the remove-background navigation
 * graph against a local BackendServer. They tap the background list, toolbar buttons, slider and
 * drawing pad, then read back what the view model saved. Every test first calls showScreen, which
 * stores the server's URL, writes a 60×40 cut-out PNG, hosts the graph on the edit_background
 * destination and waits until the tabs are loaded. The click, clickItem and saveAndRead helpers
 * drain the main looper after each action, so fragment and view-model updates land before the
 * assertions run.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper.getMainLooper
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import app.popup.DailyLimitDialog
import app.popup.WatchAdDialog
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.removebg.customview.EditBackgroundView
import ixvelio.stub.BackendServer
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
import prefs.PremiumStatus
import kotlinx.coroutines.flow.update
import quota.isDailyLimitReached
import rewards.RewardedAdManager
import testing.waitFor
import java.io.File
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class EditBackgroundFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server;
     * stopBackend shuts it down afterwards.
     */
    private val server = BackendServer.start(0)
    /**
     * Set only by showScreen, so every test must call showScreen before using it.
     */
    private lateinit var fragment: EditBackgroundFragment
    /**
     * Pixels read back from JPEG output are compared with this colour through assertNear, because
     * compression shifts the channels a little.
     */
    private val subject = Color.rgb(30, 20, 90)

    @After
    fun stopBackend() = server.stop()

    /**
     * Edit Background as the cut-out screen opens it: the remove-background graph's edit_background
     * destination with editFilePath, on a cut-out of a dark square on transparent pixels.
     */
    private fun showScreen() {
        // This must be stored before the fragment starts, so that the background data source
        // fetches from this server.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        // setPixels takes offset 0, stride 20, x 20, y 10 and a 20×20 size, so the square spans x
        // 20..39 and y 10..29. Point (30, 20) lies inside it and (3, 3) lies outside.
        val cutOut = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply {
            setPixels(IntArray(20 * 20) { subject }, 0, 20, 20, 10, 20, 20)
        }
        val file = File(app.filesDir, "cutout.png")
        // PNG keeps the alpha channel, so the area around the square reaches the fragment
        // unchanged.
        file.outputStream().use { cutOut.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host at once, so its navController can be read on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow()
        // Overriding the start destination opens the graph straight on the screen under test.
        val graph = host.navController.navInflater.inflate(R.xml.remove_background_graph).apply { startDestination = R.id.edit_background }
        // The fragment loads the cut-out from the editFilePath argument.
        host.navController.setGraph(graph, bundleOf("editFilePath" to file.path))
        // Runs the pending main-thread work, so the destination fragment and its view exist before
        // they are looked up.
        shadowOf(getMainLooper()).idle()
        // The host makes its current destination the primary navigation fragment of its child
        // manager; the cast fails if any other screen opened.
        fragment = host.childFragmentManager.primaryNavigationFragment as EditBackgroundFragment
        // The colours, the upload, then the backend's photo folders.
        waitFor { tabs.tabCount == 4 && fragment.requireView().findViewById<View>(R.id.block_view)!!.visibility != View.VISIBLE }
    }

    /**
     * A getter rather than a stored value, so it always reads the current view; the !! fails if
     * the tab layout is missing.
     */
    private val tabs get() = fragment.requireView().findViewById<TabLayout>(R.id.tab_layout)!!

    /**
     * performClick runs the listener at once, and idle then runs whatever the listener posted.
     */
    private fun click(id: Int) {
        fragment.requireView().findViewById<View>(id)!!.performClick()
        shadowOf(getMainLooper()).idle()
    }

    /** Taps the list's item at [position] (after the picker, item i is at 2 i + 2 in the colours, 2 i + 1 in a photo folder). */
    private fun clickItem(position: Int) {
        // Worked example: clickItem(40) in the colours is 2·19 + 2, the 20th colour; clickItem(1)
        // in a photo folder is 2·0 + 1, the first photo.
        val list = fragment.requireView().findViewById<EpoxyRecyclerView>(R.id.rv_background)!!
        list.scrollToPosition(position)
        // The list needs time to lay out the target row; an off-screen position has no view
        // holder, and the !! below would fail.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(getMainLooper()).idle()
    }

    private fun saveAndRead(): Bitmap {
        // A snapshot of the earlier result, so that a second save in the same test is not mistaken
        // for the first.
        val before = fragment.viewModel.state.value.saveResult
        click(R.id.save)
        // Waits for a result that is non-null and differs from the snapshot, because the save
        // completes asynchronously.
        waitFor { fragment.viewModel.state.value.saveResult.let { it != null && it != before } }
        val uri = fragment.viewModel.state.value.saveResult!!.savedUri!!
        val bytes = app.contentResolver.openInputStream(uri)!!.use { it.readBytes() }
        // An opaque background is saved as JPEG.
        assertEquals(0xFFD8, (bytes[0].toInt() and 0xFF shl 8) or (bytes[1].toInt() and 0xFF))
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Compares red, green and blue (shifts 16, 8 and 0) within 23 each and ignores alpha. For
     * example, 0xFF0000 against 0xF00A05 gives differences of 15, 10 and 5, so it passes.
     */
    private fun assertNear(expected: Int, actual: Int) = assertTrue(
        "expected ${Integer.toHexString(expected)}, was ${Integer.toHexString(actual)}",
        listOf(16, 8, 0).all { abs((expected shr it and 0xFF) - (actual shr it and 0xFF)) < 24 },
    )

    @Test
    fun aColourThenABackendPhotoGoBehindTheSubject() {
        showScreen()
        // With premium set, save goes straight to saving; a free user first gets the
        // WatchAdDialog, as aFreeUserSavesThroughAWatchedAdUntilTheLimit shows.
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)

        clickItem(40) // red, the 20th colour
        assertEquals("#FF0000", fragment.viewModel.state.value.selectedColor)
        val onRed = saveAndRead()
        // Saving keeps the cut-out's 60×40 size.
        assertEquals(60 to 40, onRed.width to onRed.height)
        // (3, 3) lies outside the square, so it shows the chosen background.
        assertNear(Color.RED, onRed.getPixel(3, 3))
        assertNear(subject, onRed.getPixel(30, 20))

        // The fourth tab, one of the backend's photo folders; its pictures are read below from the
        // server's Nature folder.
        tabs.getTabAt(3)!!.select()
        clickItem(1)
        val url = fragment.viewModel.state.value.selectedPhoto!!
        // The URL's last path segment names the file in the folder the server serves from.
        val photo = BitmapFactory.decodeFile("stubs/backend/backgrounds/Nature/" + url.substringAfterLast('/'))
        val onPhoto = saveAndRead()
        assertNear(photo.getPixel(16, 16), onPhoto.getPixel(3, 3))
        assertNear(subject, onPhoto.getPixel(30, 20))
        // Two, one for each save made in this test.
        assertEquals(2, PremiumStatus.getInt(app, "SAVED_REMOVE_BG_IMAGE_COUNT"))
    }

    @Test
    fun undoAndRedoStepThroughTheBackgroundsChosen() {
        showScreen()
        val undo = fragment.requireView().findViewById<View>(R.id.undo)!!
        val redo = fragment.requireView().findViewById<View>(R.id.redo)!!
        // The loaded state is the first step and is never undone.
        assertFalse(undo.isEnabled)
        // Position 4 is colour index 1 and position 6 is colour index 2 (2i + 2).
        clickItem(4) // black
        clickItem(6) // white
        click(R.id.undo)
        assertEquals("#000000", fragment.viewModel.state.value.selectedColor)
        assertTrue(redo.isEnabled)
        click(R.id.undo)
        // The loaded state's transparent colour, the first undo step.
        assertEquals("#00000000", fragment.viewModel.state.value.selectedColor)
        assertFalse(undo.isEnabled)
        click(R.id.redo)
        // Two redos go back over both undone steps, to white.
        click(R.id.redo)
        assertEquals("#FFFFFF", fragment.viewModel.state.value.selectedColor)
        assertFalse(redo.isEnabled)
        // A new choice drops what could be redone.
        click(R.id.undo)
        // Picking after an undo replaces the redo steps with the new choice.
        clickItem(40)
        assertFalse(redo.isEnabled)
    }

    @Test
    fun aFreeUserSavesThroughAWatchedAdUntilTheLimit() {
        showScreen()
        // Without premium, save opens the ad popup under the tag "remove_background" rather than
        // saving.
        click(R.id.save)
        val popup = fragment.childFragmentManager.findFragmentByTag("remove_background") as WatchAdDialog
        assertNull(fragment.viewModel.state.value.saveResult)
        // Set before the tap, so that the watch-ad button leads to a save.
        RewardedAdManager.nextAdWatched = true
        popup.requireView().findViewById<View>(R.id.btnWatchAd)!!.performClick()
        waitFor { fragment.viewModel.state.value.saveResult != null }
        // Clears the first result, so the assertNull on the last line checks only the second save.
        fragment.viewModel.state.update { it.copy(saveResult = null) }

        // The value comes before the key: 100 saves stored under SAVED_REMOVE_BG_IMAGE_COUNT.
        PremiumStatus.putInt(app, 100, "SAVED_REMOVE_BG_IMAGE_COUNT")
        // The view model picks up the stored count asynchronously, so the limit check is polled.
        waitFor { fragment.viewModel.isDailyLimitReached("remove_background") }
        click(R.id.save)
        // The same tag now holds the limit popup instead of the ad popup.
        assertTrue(fragment.childFragmentManager.findFragmentByTag("remove_background") is DailyLimitDialog)
        assertNull(fragment.viewModel.state.value.saveResult)
    }

    @Test
    fun theEraserClearsTheCutOutUnderTheBrushOnly() {
        showScreen()
        val pad = fragment.requireView().findViewById<EditBackgroundView>(R.id.v_snap_pad)!!
        // Each event lands at the pad's centre, with time 0 and no meta state.
        val touch = { action: Int -> pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pad.width / 2f, pad.height / 2f, 0)) }
        // Off, a drag moves the cut-out's layer and erases nothing.
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        // Turns on the erasing mode; the same tap before this only moved the layer.
        click(R.id.magic_cut_banner)
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        // Runs the posted erase, so the state's bitmap includes it.
        shadowOf(getMainLooper()).idle()

        // The brush went over the subject's centre, the cut-out's too.
        val erased = fragment.viewModel.state.value.bitmap!!
        assertEquals(Color.TRANSPARENT, erased.getPixel(30, 20))
        // (21, 11) is about 12.7 px from the centre (30, 20) but still holds the subject, so the
        // brush is smaller than that in cut-out pixels.
        assertEquals(subject, erased.getPixel(21, 11))
    }

    @Test
    fun theSliderSetsTheColoursOpacityAndThePhotosBlur() {
        showScreen()
        // Premium, so save writes at once without the ad popup.
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        val slider = fragment.requireView().findViewById<Slider>(R.id.opacity_slider)!!

        clickItem(40) // red
        // 50 on the slider sets the colour to half opacity.
        slider.value = 50f
        val before = fragment.viewModel.state.value.saveResult
        click(R.id.save)
        // The same wait as saveAndRead, which is not used here because it expects JPEG.
        waitFor { fragment.viewModel.state.value.saveResult.let { it != null && it != before } }
        val bytes = app.contentResolver.openInputStream(fragment.viewModel.state.value.saveResult!!.savedUri!!)!!.use { it.readBytes() }
        // Under 100 % the colour lets through what is behind: PNG.
        assertEquals(0x89, bytes[0].toInt() and 0xFF)
        val halfRed = BitmapFactory.decodeByteArray(bytes, 0, bytes.size).getPixel(3, 3)
        // Half of 255 is 127.5, so the alpha must lie within 3 of 128.
        assertTrue(abs(Color.alpha(halfRed) - 128) < 4)
        // The colour keeps full red and only its alpha is lowered.
        assertEquals(255, Color.red(halfRed))

        // An uploaded photo, red on its left half and blue on its right, as big as the cut-out.
        val upload = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.RED)
            // setPixels with stride 30 at x 30 fills columns 30..59 over all 40 rows with blue.
            setPixels(IntArray(30 * 40) { Color.BLUE }, 0, 30, 30, 0, 30, 40)
        }
        val file = File(app.cacheDir, "upload.png").apply { outputStream().use { upload.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Hands the file's Uri to the view model as a picked upload, with no picker shown.
        fragment.viewModel.onStartPickBackground(android.net.Uri.fromFile(file))
        waitFor { fragment.viewModel.state.value.selectedPhoto != null }
        // Lets the slider pick up the new selection before it is read.
        shadowOf(getMainLooper()).idle()
        // For a photo the slider sets blur, and it starts at 0.
        assertEquals(0f, slider.value)
        // (28, 3) is 2 px left of the red–blue edge at x 30, so without blur it stays red.
        assertNear(Color.RED, saveAndRead().getPixel(28, 3))
        slider.value = 100f
        // Blurred, red and blue run into each other across the edge.
        val blurred = saveAndRead().getPixel(28, 3)
        // Both channels in 60..200 means red and blue have mixed at that pixel.
        assertTrue(Color.red(blurred) in 60..200 && Color.blue(blurred) in 60..200)
    }

    @Test
    fun aDragOffTheCutOutMovesThePhotoBackground() {
        showScreen()
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        tabs.getTabAt(3)!!.select()
        clickItem(1)
        // A sample of the photo before the drag, compared again after the move.
        val grass = saveAndRead().getPixel(3, 3)
        val pad = fragment.requireView().findViewById<EditBackgroundView>(R.id.v_snap_pad)!!
        val half = pad.width / 2f
        // Events run along y = 5, near the top edge, starting at x = 5, which is off the centred
        // cut-out.
        val touch = { action: Int, x: Float -> pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 5f, 0)) }
        touch(MotionEvent.ACTION_DOWN, 5f)
        touch(MotionEvent.ACTION_MOVE, 5f + half)
        touch(MotionEvent.ACTION_UP, 5f + half)
        shadowOf(getMainLooper()).idle()

        // The offset equals the drag distance in pad pixels.
        assertEquals(half, fragment.viewModel.state.value.backgroundTransform!!.offsetX)
        // Moved right by half its width: the left half of the saved image has no photo (black in JPEG).
        val moved = saveAndRead()
        assertNear(Color.BLACK, moved.getPixel(3, 3))
        // (50, 3) lies in the right half, which the shifted photo still covers.
        assertNear(grass, moved.getPixel(50, 3))
        click(R.id.undo)
        // The drag was its own undo step; undoing it leaves no transform.
        assertNull(fragment.viewModel.state.value.backgroundTransform)
    }
}
