/*
 * Tests the face enhancer, restoration and restyle screens against a stub backend, plus the
 * preview dialog that sits before them. Each screen test writes a photo to the process file path
 * and opens the screen with that file's uri, the way the picker does. It then polls the view
 * model's result until the backend's answer arrives. Saves are checked through per-feature
 * counters kept in PremiumStatus, so each save path is seen to count only its own counter. A fresh
 * stub server runs per test instance and is stopped after each test.
 */
package ixvelio.app.remove.screen.enhance

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import app.popup.DailyLimitDialog
import app.popup.ImagePreviewDialog
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.restore.RestorationActivity
import ixvelio.app.remove.screen.restyle.RestyleActivity
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PremiumStatus
import restoration.RestorationViewModel
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EnhanceImageActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val grey = Color.rgb(200, 200, 200)

    @After
    fun stopBackend() = server.stop()

    /** Writes [photo] as the prepared process file and opens [screen] with it as the picker does. */
    private fun <T : android.app.Activity> open(screen: Class<T>, photo: Bitmap, endpoint: String = server.baseUrl()): T {
        // The endpoint is stored before the activity exists; passing a different endpoint lets a
        // test point the screen at a failing path.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, endpoint)
        val file = File(ImageRepository.processFilePath())
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The uri extra points at the same file just written, and the sample flag is false so the
        // photo is treated as the user's own.
        val intent = Intent(app, screen).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
        return Robolectric.buildActivity(screen, intent).setup().get()
    }

    /** A grey photo holding one textured skin-toned region at (30, 30), 40 by 40. */
    private fun portrait() = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(grey)
        // Width 40 is even, so the index parity equals the column parity: columns alternate
        // between two skin tones, giving texture over x and y 30 to 69.
        setPixels(IntArray(40 * 40) { if (it % 2 == 0) Color.rgb(220, 170, 140) else Color.rgb(200, 150, 120) }, 0, 40, 30, 30, 40, 40)
    }

    /**
     * Idles the main looper after the click so posted work such as dialogs or saves starts before
     * the next assertion.
     */
    private fun android.app.Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun enhancesTheFaceKeepsTheRestShowsBeforeAndAfterAndSaves() {
        val photo = portrait()
        val activity = open(EnhanceImageActivity::class.java, photo)
        waitFor { activity.viewModel.result.value != null }
        val result = activity.viewModel.result.value!!
        // (50, 50) lies inside the face region, so it must change, while the corners and (29, 50)
        // and (71, 50), just left and right of the region, must stay grey.
        assertNotEquals(photo.getPixel(50, 50), result.getPixel(50, 50))
        for ((x, y) in listOf(5 to 5, 110 to 90, 29 to 50, 71 to 50)) assertEquals(grey, result.getPixel(x, y))

        // The slider shows the photo before and the result after.
        val after = activity.findViewById<ImageView>(R.id.after_image_view_id)!!
        waitFor { after.drawable != null && activity.findViewById<ImageView>(R.id.before_image_view_id)!!.drawable != null }
        assertEquals(View.VISIBLE, after.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.groupSlider)!!.visibility)
        // The after image must show the exact result bitmap's pixels, not a stale copy.
        assertEquals(result.getPixel(50, 50), (after.drawable as BitmapDrawable).bitmap.getPixel(50, 50))

        activity.tap(R.id.tvSave)
        // Saving runs asynchronously, so the test polls until the enhance counter goes from 0 to
        // 1.
        waitFor { PremiumStatus.getInt(app, "SAVED_ENHANCE_IMAGE_COUNT") == 1 }
    }

    @Test
    fun pickingAnotherResultForAFaceChangesThatRegionAndKeepsTheRest() {
        val activity = open(EnhanceImageActivity::class.java, portrait())
        val list = activity.findViewById<android.view.ViewGroup>(R.id.faceList)!!
        // The backend's one result for the one face is offered.
        waitFor { list.childCount == 1 }
        val first = activity.viewModel.result.value!!
        // A second result for the face: a plain red crop at the backend's zoom.
        val red = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val png = java.io.ByteArrayOutputStream().also { red.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val face = activity.viewModel.faces.single()
        // Appends the red crop, Base64-encoded with flag 0 (DEFAULT), as a second candidate and
        // rebuilds the list with the current after path. The list should then hold two entries.
        activity.showFaces(listOf(face.copy(faces = face.faces!! + android.util.Base64.encodeToString(png, 0))), activity.viewModel.afterPath.value!!)
        assertEquals(2, list.childCount)
        list.getChildAt(1).performClick()
        // Compares by identity because picking a candidate produces a new result bitmap.
        waitFor { activity.viewModel.result.value !== first }
        val picked = activity.viewModel.result.value!!
        // The red crop lands over the face, so (50, 50) becomes red while the points outside the
        // region keep the first result's pixels.
        assertEquals(Color.RED, picked.getPixel(50, 50))
        for ((x, y) in listOf(5 to 5, 110 to 90, 29 to 50, 71 to 50)) assertEquals(first.getPixel(x, y), picked.getPixel(x, y))
        // Only the picked candidate is marked selected.
        assertTrue(list.getChildAt(1).isSelected && !list.getChildAt(0).isSelected)
    }

    @Test
    fun pickingTheSecondModelEnhancesTheFacesWithItAndDisablesOnlyItsButton() {
        val activity = open(EnhanceImageActivity::class.java, portrait())
        waitFor { activity.viewModel.result.value != null }
        val model0 = activity.viewModel.result.value!!
        // The three model buttons start with the first disabled, marking the model in use.
        val (first, second, third) = activity.modelButtons
        assertTrue(!first.isEnabled && second.isEnabled)
        second.performClick()
        // Picking the second model disables only that button and re-enables the first; the third
        // stays enabled.
        assertTrue(first.isEnabled && !second.isEnabled && third.isEnabled)
        waitFor { activity.viewModel.result.value !== model0 }
        // The backend sharpens the face harder with model id 1; the rest stays as it was.
        assertNotEquals(model0.getPixel(50, 50), activity.viewModel.result.value!!.getPixel(50, 50))
        assertEquals(grey, activity.viewModel.result.value!!.getPixel(5, 5))
    }

    @Test
    fun aServerErrorShowsTheErrorPopupWithRetry() {
        // The backend answers 404 under this path.
        val activity = open(EnhanceImageActivity::class.java, portrait(), server.baseUrl() + "missing/")
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.popup_button_retry), popup.getButton(AlertDialog.BUTTON_POSITIVE).text)
        // A failed request leaves no result behind the popup.
        assertEquals(null, activity.viewModel.result.value)
        // The endpoint is corrected before Retry, so the retried request reaches the working path
        // and produces a result.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { activity.viewModel.result.value != null }
    }

    @Test
    fun pastTodaysEnhancesAFreeUserMeetsTheDailyLimitPopup() {
        // Seeds the enhance save counter at 3 for a free user; with that count, tapping save must
        // show the daily limit dialog once and leave the counter at 3, meaning no save happened.
        PremiumStatus.putInt(app, 3, "SAVED_ENHANCE_IMAGE_COUNT")
        val activity = open(EnhanceImageActivity::class.java, portrait())
        waitFor { activity.viewModel.result.value != null }
        activity.tap(R.id.tvSave)
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<DailyLimitDialog>().size)
        assertEquals(3, PremiumStatus.getInt(app, "SAVED_ENHANCE_IMAGE_COUNT"))
    }

    /** Opens [screen] on [photo], waits for the backend's result and saves it. */
    private fun resultAndSave(screen: Class<out RestorationActivity>, photo: Bitmap, counter: String): Bitmap {
        val activity = open(screen, photo)
        val viewModel: RestorationViewModel = activity.viewModel
        // Polls until the backend's result is set before saving, since save needs a result.
        waitFor { viewModel.result.value != null }
        activity.tap(R.id.tvSave)
        // The counter key differs per screen, so each caller checks that its own save was counted.
        waitFor { PremiumStatus.getInt(app, counter) == 1 }
        return viewModel.result.value!!
    }

    @Test
    fun restoreStretchesTheContrastAndCountsTheSave() {
        // A dull grey ramp from 100 to 150.
        val photo = Bitmap.createBitmap(51, 20, Bitmap.Config.ARGB_8888)
        // it % 51 is the column, so each row ramps from grey 100 at x 0 to grey 150 at x 50.
        photo.setPixels(IntArray(51 * 20) { (100 + it % 51).let { v -> Color.rgb(v, v, v) } }, 0, 51, 0, 0, 51, 20)
        val restored = resultAndSave(RestorationActivity::class.java, photo, "SAVED_RESTORATION_IMAGE_COUNT")
        // A full contrast stretch maps 100 to 0 and 150 to 255. Column 25 holds 125, which maps to
        // 25 / 50 × 255 = 127.5 and is stored as 127.
        assertEquals(Color.BLACK, restored.getPixel(0, 10))
        assertEquals(Color.WHITE, restored.getPixel(50, 10))
        assertEquals(Color.rgb(127, 127, 127), restored.getPixel(25, 10))
    }

    @Test
    fun restorationsBackClosesTheScreen() {
        val activity = open(RestorationActivity::class.java, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        activity.tap(R.id.imgBack)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun restyleRecoloursThePhotoAndCountsTheSave() {
        val photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(100, 50, 20)) }
        val restyled = resultAndSave(RestyleActivity::class.java, photo, "SAVED_RESTYLE_IMAGE_COUNT")
        // Sepia: each channel a weighted sum of the three.
        assertEquals(Color.rgb(81, 72, 56), restyled.getPixel(15, 10))
        // Restyle saves go only to their own counter; the restoration counter stays at 0.
        assertTrue(PremiumStatus.getInt(app, "SAVED_RESTORATION_IMAGE_COUNT") == 0)
    }

    @Test
    fun thePreviewBeforeEnhanceHandsTheChosenActionToThePicker() {
        // A bare host activity is enough, because the dialog reports through the fragment result
        // API.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val uri = Uri.parse("file:///sample.png")
        val answers = mutableListOf<Bundle>()
        host.supportFragmentManager.setFragmentResultListener(ImagePreviewDialog.RESULT, host) { _, answer -> answers += answer }
        for (button in listOf(R.id.tvSelect, R.id.tvEdit, R.id.tvRetry)) {
            // A new dialog is built for each button, since each click dismisses the one shown.
            val preview = ImagePreviewDialog().apply { arguments = bundleOf("IMAGE_URI" to uri, "IS_SAMPLE" to true) }
            preview.show(host.supportFragmentManager, "preview")
            shadowOf(Looper.getMainLooper()).idle()
            preview.requireView().findViewById<View>(button)!!.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Dismissal may still be in progress after idling, so either a removing or a detached
            // dialog counts as closed.
            assertTrue(preview.isRemoving || !preview.isAdded)
        }
        // The listener receives one result per click, in click order, each tagged with its action
        // name.
        assertEquals(listOf("select", "edit", "retry"), answers.map { it.getString("action") })
        assertEquals(uri, answers[0].getParcelable("IMAGE_URI", Uri::class.java))
        assertTrue(answers[0].getBoolean("IS_SAMPLE"))
    }
}
