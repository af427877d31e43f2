/*
 * Robolectric tests of the sky editor screen on a 90×60 photo whose top 20 rows are light blue and
 * the rest dark, run against a local BackendServer. pickFirstSkyOf selects a tab by its text,
 * waits until the list shows that tab's skies and taps the first card. savedPhoto waits for both
 * the saved URI and the result dialog, then decodes the file. The tests cover a premium save, a
 * free save through a watched ad and then the limit popup, and undo with the sky slider's blend.
 */
package ixvelio.app.remove.screen.skywizard

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.popup.DailyLimitDialog
import app.popup.WatchAdDialog
import app.remove.core.ImageRepository
import com.airbnb.epoxy.EpoxyViewHolder
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import data.BackgroundDataSource
import ixvelio.app.remove.R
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
import org.robolectric.shadows.ShadowDialog
import prefs.PremiumStatus
import rewards.RewardedAdManager
import testing.buyPremium
import testing.waitFor
import java.io.File

/** Picks the first sky of the tab [category] the way a user does: the tab, then the sky's card. */
internal fun SkyWizardActivity.pickFirstSkyOf(category: String): String {
    val tabs = findViewById<TabLayout>(R.id.sky_tabs)!!
    // The tabs come from the backend asynchronously.
    waitFor { tabs.tabCount == 2 }
    (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == category }.select()
    val list = findViewById<RecyclerView>(R.id.sky_list)!!
    waitFor {
        // The list is measured and laid out to 480×96 on every poll so that view holders exist; an
        // unlaid list gives null for position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(96, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 96)
        val card = list.findViewHolderForAdapterPosition(0) as EpoxyViewHolder?
        (card?.model as SkyBackgroundItemModel?)?.photoBackground?.url?.contains(category.lowercase()) == true
    }
    // Clicking the card is what selects the sky.
    list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
    // The selected id, which the undo test later compares against.
    return viewModel.state.value.selectedItemId!!
}

internal fun SkyWizardActivity.savedPhoto(): Bitmap {
    // Waits for the result dialog as well as the URI, so the save flow has finished showing its
    // result.
    waitFor { viewModel.state.value.saveImageResult?.savedUri != null && ShadowDialog.getLatestDialog()?.isShowing == true }
    return contentResolver.openInputStream(viewModel.state.value.saveImageResult!!.savedUri!!)!!.use { BitmapFactory.decodeStream(it) }
}

/** The sky editor started as the picker starts it, on a photo whose top third is light blue sky over dark ground. */
@RunWith(RobolectricTestRunner::class)
class SkyWizardActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val dark = Color.rgb(40, 40, 40)

    @After
    fun stopBackend() = server.stop()

    private fun open(): SkyWizardActivity {
        // Stored before the activity starts, so the sky lists come from this server.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(dark) }
        // Stride 90 from (0, 0) with a 90×20 size paints rows 0..19, the sky, light blue.
        photo.setPixels(IntArray(90 * 20) { Color.rgb(135, 206, 250) }, 0, 90, 0, 0, 90, 20)
        val file = File(ImageRepository.processFilePath())
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The same file goes in as the "uri" extra, marked as not a sample image.
        val intent = Intent(app, SkyWizardActivity::class.java).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
        val activity = Robolectric.buildActivity(SkyWizardActivity::class.java, intent).setup().get()
        // The activity is only usable once the sky mask exists and the loading popup has closed.
        waitFor { activity.viewModel.state.value.let { it.maskBitmap != null && it.progressLoading == null } }
        return activity
    }

    private fun SkyWizardActivity.popup(): DialogFragment {
        waitFor { supportFragmentManager.fragments.any { it is WatchAdDialog } }
        // single() fails if more than one ad popup is present.
        return supportFragmentManager.fragments.filterIsInstance<WatchAdDialog>().single()
    }

    @Test
    fun aPickedSkyReplacesTheSkyOfThePhotoAndIsSavedToTheGallery() {
        // Premium, so save skips the ad popup.
        buyPremium()
        val activity = open()
        assertTrue(activity.pickFirstSkyOf("Sunset").endsWith("sunset.png"))
        activity.findViewById<View>(R.id.sky_save)!!.performClick()
        val saved = activity.savedPhoto()
        // The saved image keeps the photo's 90×60 size.
        assertEquals(90 to 60, saved.width to saved.height)
        // The sunset's orange stands where the light blue sky was; the ground keeps its pixels.
        val top = saved.getPixel(45, 5)
        // (45, 5) is in the sky rows, so it shows the sunset.
        assertTrue(Color.red(top) > 220 && Color.blue(top) < 90)
        val ground = saved.getPixel(45, 45)
        // (45, 45) is ground; the dark value 40 must stay within 30..50 on each channel.
        assertTrue(Color.red(ground) in 30..50 && Color.blue(ground) in 30..50)
        assertEquals(1, PremiumStatus.getInt(app, "SAVED_SKY_WIZARD_IMAGE_COUNT"))
    }

    @Test
    fun aFreeUserSavesAfterAWatchedAdAndPastTheLimitMeetsTheLimitPopup() {
        // No buyPremium here, so save goes through the ad popup.
        val activity = open()
        activity.pickFirstSkyOf("Blue")
        activity.findViewById<View>(R.id.sky_save)!!.performClick()
        // Set before the tap, so the watched ad leads to a save.
        RewardedAdManager.nextAdWatched = true
        activity.popup().requireView().findViewById<View>(R.id.btnWatchAd)!!.performClick()
        val top = activity.savedPhoto().getPixel(45, 5)
        assertTrue(Color.blue(top) > Color.red(top))

        // The value comes before the key: 3 stored saves bring the available count to 0, so 3 is
        // where the free limit ends.
        PremiumStatus.putInt(app, 3, "SAVED_SKY_WIZARD_IMAGE_COUNT")
        waitFor { activity.viewModel.state.value.availableSaveCount == 0 }
        activity.findViewById<View>(R.id.sky_save)!!.performClick()
        // The limit popup appears asynchronously, hence the wait.
        waitFor { activity.supportFragmentManager.fragments.any { it is DailyLimitDialog } }
    }

    @Test
    fun undoGoesBackToTheSkyBeforeAndTheSkySliderBlendsItOverThePhoto() {
        buyPremium()
        val activity = open()
        val sunset = activity.pickFirstSkyOf("Sunset")
        activity.pickFirstSkyOf("Blue")
        // Undo returns to the sky picked before blue.
        activity.findViewById<View>(R.id.btnUndo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(sunset, activity.viewModel.state.value.selectedItemId)
        activity.findViewById<Slider>(R.id.sliderSky)!!.value = 50f
        activity.findViewById<View>(R.id.sky_save)!!.performClick()
        // Half the sunset over the light blue sky: redder than the sky was, bluer than the sunset alone.
        val top = activity.savedPhoto().getPixel(45, 5)
        // The "$top" message prints the pixel if a channel falls outside its range.
        assertTrue("$top", Color.red(top) in 160..240 && Color.blue(top) in 100..220)
    }
}
