/*
 * Robolectric tests open RemoveBackgroundActivity on a light grey 120 x 100 photo with a dark 40 x
 * 50 subject, backed by a local BackendServer. After the first mask arrives they press the crop
 * button and wait for CropImageFragment to have a view. One test applies a crop and checks that
 * the view model's photo and mask are rebuilt at the cropped size, with the subject where the crop
 * moved it. The other test makes the write fail and then retries it from the error dialog.
 */
package ixvelio.app.remove.screen.removebg.crop

import androidx.appcompat.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.net.Uri
import android.view.View
import com.canhub.cropper.CropImageView
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.removebg.RemoveBackgroundActivity
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import prefs.PremiumStatus
import testing.waitFor
import java.io.File

/** The crop step of the remove-background tool, reached from the cut-out by its crop button. */
@RunWith(RobolectricTestRunner::class)
class CropImageFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val subject = Color.rgb(30, 20, 90)
    /**
     * The subject covers x 40..79 and y 25..74; this bitmap is both written as the picked file and
     * used for the expected pixels.
     */
    private val original = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(230, 230, 230))
        setPixels(IntArray(40 * 50) { subject }, 0, 40, 40, 25, 40, 50)
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * The endpoint has to be stored before buildActivity, because setup() starts the first cut-out
     * request right away.
     */
    private fun openCrop(): Pair<RemoveBackgroundActivity, CropImageFragment> {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val file = File(app.cacheDir, "picked.png")
        file.outputStream().use { original.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, RemoveBackgroundActivity::class.java).putExtra("uri", Uri.fromFile(file))
        val activity = Robolectric.buildActivity(RemoveBackgroundActivity::class.java, intent).setup().get()
        // The crop button is pressed only after the first mask exists, so the crop starts from a
        // finished cut-out.
        waitFor { activity.viewModel.uiState.value.maskBitmap != null }
        activity.findViewById<View>(R.id.crop_button)!!.performClick()
        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        // The fragment is found through the nav host's child manager and returned only once its
        // view exists, because the tests read views from it.
        waitFor { host.childFragmentManager.fragments.any { it is CropImageFragment && it.view != null } }
        return activity to host.childFragmentManager.fragments.filterIsInstance<CropImageFragment>().single()
    }

    @Test
    fun applyCropsThePhotoToTheFrameAndCutsItOutAgain() {
        val (activity, crop) = openCrop()
        val cropView = crop.requireView().findViewById<CropImageView>(R.id.crop_image_view)!!
        cropView.cropRect = Rect(30, 20, 90, 80)
        // The rect is read back from the view, so the assertions use the frame the view actually
        // kept.
        val rect = cropView.cropRect!!
        activity.findViewById<View>(R.id.tv_crop_apply)!!.performClick()

        val host = activity.supportFragmentManager.primaryNavigationFragment!!
        waitFor { host.childFragmentManager.fragments.any { it is RemoveBackgroundMainEditorFragment } }
        // Both widths are awaited: first the cropped photo replaces the 120-pixel original, then
        // the second cut-out brings a mask of the same width.
        waitFor { activity.viewModel.uiState.value.initialImage?.width == rect.width() }
        waitFor { activity.viewModel.uiState.value.maskBitmap?.width == rect.width() }
        val state = activity.viewModel.uiState.value
        val photo = state.initialImage!!
        assertEquals(rect.height(), photo.height)
        // The subject (40..80 x 25..75 in the photo) stands where the crop moved it.
        assertEquals(subject, photo.getPixel(60 - rect.left, 50 - rect.top))
        // The cropped photo's top-left pixel must equal the original's pixel at the frame's
        // corner.
        assertEquals(original.getPixel(rect.left, rect.top), photo.getPixel(0, 0))
        // An alpha of 255 means the new mask keeps the subject.
        assertEquals(255, Color.alpha(state.maskBitmap!!.getPixel(60 - rect.left, 50 - rect.top)))
    }

    @Test
    fun aCropThatCantBeWrittenShowsThePopupWhoseRetryCropsAgain() {
        val (activity, crop) = openCrop()
        // A file where the app keeps its images: the cropped photo can't be written.
        val blocker = File(app.filesDir, "images").apply { deleteRecursively(); writeText("") }
        // crop is called directly with a 60 x 50 frame, without going through the apply button.
        crop.crop(Rect(0, 0, 60, 50))
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // A failed crop leaves the view model on the 120-pixel original.
        assertEquals(120, activity.viewModel.uiState.value.initialImage!!.width)
        // Removing the blocking file before the retry lets the second attempt write, so Retry
        // gives a 60 x 50 photo.
        blocker.delete()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.viewModel.uiState.value.initialImage?.width == 60 }
        assertEquals(50, activity.viewModel.uiState.value.initialImage!!.height)
    }
}
