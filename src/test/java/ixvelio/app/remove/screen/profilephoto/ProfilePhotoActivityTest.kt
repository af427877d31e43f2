/*
 * A single Robolectric test runs ProfilePhotoActivity end to end against a local BackendServer,
 * with ShadowFileImageDecoder installed for image decoding. It builds a 120 x 100 grey photo with
 * a red square and waits until the view model holds the cropped bitmap. It then picks a background
 * colour and a print size in the two RecyclerViews and saves. Last, it decodes the image handed to
 * EditorPreviewActivity and checks its size and three pixels.
 */
package ixvelio.app.remove.screen.profilephoto

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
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
import org.robolectric.annotation.Config
import testing.ShadowFileImageDecoder
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class])
class ProfilePhotoActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)

    @After
    fun stopBackend() = server.stop()

    @Test
    fun cutsTheSubjectOutOntoTheChosenColourAtPrintSizeAndHandsItOn() {
        // The backend base URL is stored before the activity is built, so its first requests reach
        // the stub server.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        // A grey photo with a red subject, 40 by 40 at (40, 30).
        val photo = Bitmap.createBitmap(120, 100, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.GRAY)
            // Stride 40 with origin (40, 30) and size 40 x 40 paints x 40..79 and y 30..69 red,
            // which leaves grey on every side.
            setPixels(IntArray(40 * 40) { Color.RED }, 0, 40, 40, 30, 40, 40)
        }
        val file = File(app.cacheDir, "portrait.png").apply { outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val intent = Intent(app, ProfilePhotoActivity::class.java).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
        val activity = Robolectric.buildActivity(ProfilePhotoActivity::class.java, intent).setup().get()
        // Picking is only meaningful once the cut-out photo has a uri.
        waitFor { activity.viewModel.croppedBitmap.value?.uri != null }

        // The second colour (blue) and the first print size, 3.5 x 4.5 cm.
        val colors = activity.findViewById<RecyclerView>(R.id.rv_color)!!
        val ratios = activity.findViewById<RecyclerView>(R.id.rv_ratio)!!
        // Clicks need bound children, so this waits for all four colour items and at least one
        // size item.
        waitFor { colors.childCount == 4 && ratios.childCount > 0 }
        colors.getChildAt(1).performClick()
        ratios.getChildAt(0).performClick()
        // Today's saves left are known (the counter shows them) before saving.
        waitFor { activity.findViewById<View>(R.id.counter)!!.visibility == View.VISIBLE }
        // Save starts work off the main thread; the idle and the wait below let it finish and
        // start the next screen.
        activity.findViewById<View>(R.id.btn_save)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EditorPreviewActivity::class.java.name, next.component!!.className)
        // The hand-off carries the "passport_maker" service and the saved file as "result_uri".
        assertEquals("passport_maker", next.getStringExtra("service"))
        val saved = app.contentResolver.openInputStream(next.getParcelableExtra<Uri>("result_uri")!!)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(413, saved.width)
        // 413 / 531 is about 0.778, the same as 3.5 / 4.5, so the picked size's proportions are
        // kept.
        assertEquals(531, saved.height)
        val blue = Color.parseColor("#1E88E5")
        // The photo sits at the bottom of the taller frame: above it, and where its background was, the colour shows.
        assertEquals(blue, saved.getPixel(206, 20))
        assertEquals(blue, saved.getPixel(17, 513))
        assertEquals(Color.RED, saved.getPixel(206, 358))
    }
}
