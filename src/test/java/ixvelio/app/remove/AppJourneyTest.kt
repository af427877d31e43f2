/*
 * Follows a user from the launcher to a saved result. It marks the app as past its first launch,
 * buys premium and points the backend at the stub. Then it puts a photo in the MediaStore, grants
 * the media permissions and starts the splash. Each next screen is built from the intent the
 * previous one started, found by next() in the application's started-activity queue: home, picker,
 * sky tool. The tool then saves, and the saved photo is checked.
 */
package ixvelio.app.remove

import android.Manifest
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import data.BackgroundDataSource
import ixvelio.app.remove.screen.home.HomeActivity
import ixvelio.app.remove.screen.picker.ImagePickerActivity
import ixvelio.app.remove.screen.skywizard.SkyWizardActivity
import ixvelio.app.remove.screen.skywizard.pickFirstSkyOf
import ixvelio.app.remove.screen.skywizard.savedPhoto
import ixvelio.app.remove.screen.splash.SplashScreenActivity
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import testing.buyPremium
import testing.clickText
import testing.waitFor
import java.time.Duration

/** The whole way a user goes: the launcher, the home, the picker on a gallery photo, a tool, and its saved result. */
@RunWith(RobolectricTestRunner::class)
class AppJourneyTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new stub starts for each test instance and is stopped in stopBackend().
     */
    private val server = BackendServer.start(0)

    @After
    fun stopBackend() = server.stop()

    /** The next screen of class [screen] that the app started (the started list is the whole app's). */
    private fun next(screen: Class<*>): Intent {
        var found: Intent? = null
        // Once found, the intent is kept across polls. The sequence ends at the first null, and
        // intents for other classes taken off the queue are dropped.
        waitFor { found = found ?: generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == screen.name }; found != null }
        return found!!
    }

    @Test
    fun theLauncherLeadsThroughTheHomeAndThePickerToANewSkySavedInTheGallery() {
        // With first_launch false, the splash is expected to lead to HomeActivity.
        PremiumStatus.putBoolean(app, "first_launch", false)
        buyPremium()
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        // The photo is 90x60 dark grey.
        val photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(40, 40, 40)) }
        // The top 20 rows (90 * 20 pixels, stride 90) become light sky blue, giving the tool a sky
        // to replace.
        photo.setPixels(IntArray(90 * 20) { Color.rgb(135, 206, 250) }, 0, 90, 0, 0, 90, 20)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "beach.png")
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        })!!
        app.contentResolver.openOutputStream(uri)!!.use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The media permissions let the picker list the inserted photo.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)

        Robolectric.buildActivity(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Three seconds of looper time let the splash start the home.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val homeScreen = Robolectric.buildActivity(HomeActivity::class.java, next(HomeActivity::class.java)).setup()
        val home = homeScreen.get()
        shadowOf(Looper.getMainLooper()).idle()
        clickText(home, app.getString(R.string.service_sky_wizard_title))
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, next(ImagePickerActivity::class.java)).setup().get()
        // The home's Compose content goes with it, so that no frame of it stays queued for the tests that follow.
        homeScreen.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = picker.findViewById<RecyclerView>(R.id.rvGallery)!!
        // The click waits until the grid has bound position 1.
        waitFor { grid.findViewHolderForAdapterPosition(1) != null }
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        val tool = Robolectric.buildActivity(SkyWizardActivity::class.java, next(SkyWizardActivity::class.java)).setup().get()
        // The tool is ready once a mask exists and no progress is showing.
        waitFor { tool.viewModel.state.value.let { it.maskBitmap != null && it.progressLoading == null } }
        tool.pickFirstSkyOf("Sunset")
        tool.findViewById<View>(R.id.sky_save)!!.performClick()
        val saved = tool.savedPhoto()
        // The saved photo keeps the input's 90x60 size.
        assertEquals(90 to 60, saved.width to saved.height)
        val top = saved.getPixel(45, 5)
        // At (45, 5), inside the former sky band whose red was 135 and blue 250, a red above 220
        // and a blue below 90 show the sunset replaced it.
        assertTrue(Color.red(top) > 220 && Color.blue(top) < 90)
    }
}
