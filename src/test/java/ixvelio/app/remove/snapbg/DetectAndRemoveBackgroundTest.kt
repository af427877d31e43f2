/*
 * Sends a synthetic photo to the detect-and-remove-background screen, with the base endpoint
 * pointed at a stub backend, and checks the cut-out image it returns. The photo is 80 x 100 light
 * grey with a dark 30 x 40 block whose top-left corner is at (25, 30). The test waits for the
 * activity to finish, decodes the file named in the returned RemovedImageData, and expects
 * transparent background pixels, the original width and the block's colour kept.
 */
package ixvelio.app.remove.snapbg

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import data.BackgroundDataSource
import ixvelio.app.remove.snapbg.screen.removebg.DetectAndRemoveBackgroundActivity
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetectAndRemoveBackgroundTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)

    /**
     * JUnit builds a new instance for each test, so the endpoint is set for the new stub before
     * the activity is built.
     */
    init {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    }

    @After
    fun stopBackend() = server.stop()

    @Test
    fun aDarkSubjectOnALightPhotoComesBackCutOut() {
        val dark = Color.rgb(40, 30, 90)
        val photo = Bitmap.createBitmap(80, 100, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.rgb(235, 235, 235))
            // Stride 30 at x 25, y 30 with a 30 x 40 size fills columns 25..54 and rows 30..69.
            setPixels(IntArray(30 * 40) { dark }, 0, 30, 25, 30, 30, 40)
        }
        val file = File(app.cacheDir, "snapbg.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val intent = Intent(app, DetectAndRemoveBackgroundActivity::class.java)
            .setData(Uri.fromFile(file)).putExtra("FROM_EDITOR", false)
        val activity = Robolectric.buildActivity(DetectAndRemoveBackgroundActivity::class.java, intent).setup().get()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val data = shadowOf(activity).resultIntent.getParcelableExtra<RemovedImageData>("data")!!
        val cutOut = BitmapFactory.decodeFile(data.objecturi.path)
        assertEquals(80, cutOut.width)
        // (3, 3) and (75, 95) both lie in the light background, outside the block.
        assertEquals(0, Color.alpha(cutOut.getPixel(3, 3)))
        assertEquals(0, Color.alpha(cutOut.getPixel(75, 95)))
        // (40, 50) lies inside the block, so its colour must come through exactly.
        assertEquals(dark, cutOut.getPixel(40, 50))
    }
}
