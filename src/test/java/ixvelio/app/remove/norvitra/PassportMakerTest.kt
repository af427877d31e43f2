/*
 * Tests the passport maker against the BackendServer stub. PassportHomeLoader fills
 * PassportHomeViewModel with countries and templates, or with a network error when offline.
 * NorviTraRemoveBackgroundActivity cuts a portrait out and returns it as a
 * NorviTraRemovedImageData extra. NorviTraHomeComposeActivity chains the image picker, the cut-out
 * and the editor preview. portrait() draws a dark 30x60 block at x 30 to 59 and y 40 to 99 on a
 * light 90x120 background. write() stores a PNG, and cutOutOf() decodes the cut-out's result.
 */
package ixvelio.app.remove.norvitra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.view.View
import data.BackgroundDataSource
import errors.NetworkError
import ixvelio.app.remove.R
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.norvitra.screen.editor.preview.NorviTraEditorPreviewActivity
import ixvelio.app.remove.norvitra.screen.home.NorviTraHomeComposeActivity
import ixvelio.app.remove.norvitra.screen.removebg.NorviTraRemoveBackgroundActivity
import ixvelio.app.remove.norvitra.screen.removebg.NorviTraRemovedImageData
import ixvelio.stub.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import passporthome.PassportHomeLoader
import passporthome.PassportHomeViewModel
import prefs.PremiumStatus
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PassportMakerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val light = Color.rgb(235, 235, 235)
    /**
     * This must equal the stub's "uk-passport" entry, because the home test compares them with
     * assertEquals.
     */
    private val ukTemplate = PassportTemplate("uk-passport", "United Kingdom", "Passport 35x45 mm", 413, 531, 207, 266)

    init {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    }

    @After
    fun stopBackend() = server.stop()

    /** A light background with a dark portrait in its middle. */
    private fun portrait() = Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).apply {
        eraseColor(light)
        setPixels(IntArray(30 * 60) { Color.rgb(90, 50, 40) }, 0, 30, 30, 40, 30, 60)
    }

    /**
     * By default every call overwrites the same cache file. The retry test passes its own file so
     * it can rewrite it in place.
     */
    private fun write(photo: Bitmap, file: File = File(app.cacheDir, "portrait.png")): Uri {
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun openCutOut(uri: Uri): NorviTraRemoveBackgroundActivity {
        // The cut-out reads the photo from the intent's data and the template from the "template"
        // extra.
        val intent = Intent(app, NorviTraRemoveBackgroundActivity::class.java).setData(uri).putExtra("template", ukTemplate)
        return Robolectric.buildActivity(NorviTraRemoveBackgroundActivity::class.java, intent).setup().get()
    }

    private fun cutOutOf(activity: Activity): Bitmap {
        val data = shadowOf(activity).resultIntent.getParcelableExtra<NorviTraRemovedImageData>("data")!!
        return BitmapFactory.decodeFile(data.objectUri.path)
    }

    @Test
    fun theHomeListsTheBackendsCountriesAndTheirTemplates() {
        val viewModel = GlobalContext.get().get<PassportHomeViewModel>()
        // The loader is invoked once, and runBlocking waits for it to finish.
        runBlocking { PassportHomeLoader(viewModel)() }
        // Countries come in the order the stub lists them.
        assertEquals(listOf("United States", "United Kingdom", "Germany", "India"), viewModel.countries())
        viewModel.selectCountry("United States")
        assertEquals(listOf("us-passport", "us-visa"), viewModel.countryTemplates().map { it.id })
        assertEquals(ukTemplate, viewModel.templates.value.single { it.id == "uk-passport" })
        assertFalse(viewModel.isLoading.value)
    }

    @Test
    fun offlineTheHomeReportsANetworkError() {
        val connectivity = app.getSystemService(android.net.ConnectivityManager::class.java)
        // With no active network, the loader stores a NetworkError and leaves the templates empty.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val viewModel = GlobalContext.get().get<PassportHomeViewModel>()
        runBlocking { PassportHomeLoader(viewModel)() }
        assertTrue(viewModel.error.value is NetworkError)
        assertTrue(viewModel.templates.value.isEmpty())
    }

    @Test
    fun thePortraitComesBackCutOut() {
        val activity = openCutOut(write(portrait()))
        // The activity finishes once it has set its result.
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val cutOut = cutOutOf(activity)
        assertEquals(90, cutOut.width)
        // (5, 5) and (80, 110) lie in the light background, so they become transparent.
        assertEquals(0, Color.alpha(cutOut.getPixel(5, 5)))
        assertEquals(0, Color.alpha(cutOut.getPixel(80, 110)))
        // (45, 70) lies inside the dark block, so its colour is kept.
        assertEquals(Color.rgb(90, 50, 40), cutOut.getPixel(45, 70))
    }

    @Test
    fun aPortraitPickedForATemplateIsCutOutAndOpensTheEditorPreview() {
        val home = Robolectric.buildActivity(NorviTraHomeComposeActivity::class.java, Intent(app, NorviTraHomeComposeActivity::class.java)).setup().get()
        // The template is set directly, before the picker is launched.
        home.selectedTemplate = ukTemplate
        val pick = Intent(Intent.ACTION_PICK)
        home.imagePickerLauncher.launch(pick)
        // This answers the picker's pending request with the portrait's uri, after which the home
        // starts the cut-out for a result.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(write(portrait())))
        val cutOutIntent = shadowOf(home).nextStartedActivityForResult.intent
        val cutOut = Robolectric.buildActivity(NorviTraRemoveBackgroundActivity::class.java, cutOutIntent).setup().get()
        waitFor { cutOut.isFinishing }
        // Handing the cut-out's result back makes the home start the preview with KEY_TEMPLATE and
        // KEY_REMOVE_DATA.
        shadowOf(home).receiveResult(cutOutIntent, Activity.RESULT_OK, shadowOf(cutOut).resultIntent)
        val preview = shadowOf(home).nextStartedActivity
        assertEquals(NorviTraEditorPreviewActivity::class.java.name, preview.component!!.className)
        assertEquals(ukTemplate, preview.getParcelableExtra<PassportTemplate>("KEY_TEMPLATE"))
        val removed = preview.getParcelableExtra<NorviTraRemovedImageData>("KEY_REMOVE_DATA")!!
        assertEquals(0, Color.alpha(BitmapFactory.decodeFile(removed.objectUri.path).getPixel(5, 5)))
    }

    @Test
    fun aServerErrorDuringTheCutOutOffersTryAgainWhichCutsItOut() {
        val file = File(app.cacheDir, "retry.png")
        // Nothing but background: the backend answers 400.
        val activity = openCutOut(write(Bitmap.createBitmap(90, 120, Bitmap.Config.ARGB_8888).apply { eraseColor(light) }, file))
        // The failure panel shows; nothing is asked again until the user taps Try again.
        waitFor { !activity.viewModel.progressFlow.value && activity.findViewById<View>(R.id.layoutLoading)!!.visibility == View.INVISIBLE }
        // The same file now holds a portrait, so cutting it out again can succeed.
        write(portrait(), file)
        // Twenty rounds of waitFor { true } with 20 ms sleeps span at least 400 ms. The activity
        // not finishing in that time shows nothing was retried by itself.
        repeat(20) { waitFor { true }; Thread.sleep(20) }
        assertFalse(activity.isFinishing)
        // Try again cuts out the rewritten file, and the activity finishes with RESULT_OK.
        activity.findViewById<View>(R.id.tryAgain)!!.performClick()
        waitFor { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(Color.rgb(90, 50, 40), cutOutOf(activity).getPixel(45, 70))
    }
}
