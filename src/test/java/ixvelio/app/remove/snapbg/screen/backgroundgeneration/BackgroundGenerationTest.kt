/*
 * Gives the background generation screen a cutout and checks the image it saves. The cutout is a
 * transparent 40 x 30 bitmap with a red 10 x 10 square, passed as RemovedImageData under "data".
 * The test waits for the save button to become enabled, presses it, and decodes the image at the
 * URI returned as "uri". It expects the subject kept and a background that runs vertically from
 * the average colour lightened toward white at the top to the average colour itself at the bottom.
 */
package ixvelio.app.remove.snapbg.screen.backgroundgeneration

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import ixvelio.stub.BackendServer
import java.io.File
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

@RunWith(RobolectricTestRunner::class)
class BackgroundGenerationTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)

    @After
    fun stop() = server.stop()

    @Test
    fun theCutoutComesBackOnAGradientOfItsAverageColour() {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val red = Color.rgb(200, 0, 0)
        // Stride 10 at x 15, y 10 fills columns 15..24 and rows 10..19; all other pixels stay
        // transparent, so red (200, 0, 0) is the only opaque colour.
        val cutout = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).apply { setPixels(IntArray(100) { red }, 0, 10, 15, 10, 10, 10) }
        val file = File(app.cacheDir, "cutout.png").apply { outputStream().use { cutout.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val intent = Intent(app, BackgroundGenerationActivity::class.java).putExtra("data", RemovedImageData(Uri.fromFile(file)))
        val activity = Robolectric.buildActivity(BackgroundGenerationActivity::class.java, intent).setup().get()

        // The save button is enabled only once the screen is ready, so pressing it earlier could
        // do nothing.
        waitFor { activity.findViewById<View>(R.id.btn_save)!!.isEnabled }
        activity.findViewById<View>(R.id.btn_save)!!.performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val uri = shadowOf(activity).resultIntent.getParcelableExtra<Uri>("uri")!!
        val saved = app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(40, saved.width)
        // (20, 15) lies inside the square, so the subject is drawn over the background unchanged.
        assertEquals(red, saved.getPixel(20, 15))
        // The background goes from the average colour halfway to white at the top to the colour at the bottom.
        assertEquals(Color.rgb(228, 128, 128), saved.getPixel(0, 0))
        // The bottom-right pixel, in the last row, carries the average colour itself.
        assertEquals(red, saved.getPixel(39, 29))
    }
}
