/*
 * Tests the passport editor and preview activities with the backend and asset endpoints both
 * pointed at the BackendServer stub. intent() builds the extras the screens expect: a 40x60
 * template whose free size is 20x30, and a cut-out with skin at x 10 to 29 and y 20 to 59.
 * decode() turns the view model's preview or saved uris into bitmaps. Pixel checks then show the
 * chosen backdrop at (1, 1), the navy suit at (20, 55) and the skin at (20, 25). The tests also
 * check the editor's result extras, the free-size export and print sheet, and that only touches
 * change the garment's opacity.
 */
package ixvelio.app.remove.norvitra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.MotionEvent
import data.BackgroundDataSource
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.norvitra.screen.editor.NorviTraEditorActivity
import ixvelio.app.remove.norvitra.screen.editor.preview.NorviTraEditorPreviewActivity
import ixvelio.app.remove.norvitra.screen.removebg.NorviTraRemovedImageData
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
import testing.waitFor
import urls.AssetUrls
import java.io.File
import java.time.Duration

/** The passport editor and preview screens, started as the cut-out's result hands them on. */
@RunWith(RobolectricTestRunner::class)
class PassportScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val skin = Color.rgb(200, 150, 120)
    private val navy = Color.rgb(20, 30, 80)

    init {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        // The asset endpoint is set as well, because garment images are fetched by AssetUrls urls.
        PremiumStatus.putString(app, AssetUrls.KEY_ASSET_ENDPOINT, server.baseUrl())
    }

    @After
    fun stopBackend() = server.stop()

    /** The extras the passport home passes on from the cut-out: a portrait on a transparent background. */
    private fun intent(screen: Class<out Activity>): Intent {
        val bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(IntArray(20 * 40) { skin }, 0, 20, 10, 20, 20, 40)
        val file = File(app.cacheDir, "cutout.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Intent(app, screen)
            .putExtra("KEY_TEMPLATE", PassportTemplate("t", "Testland", "Passport", 40, 60, 20, 30))
            .putExtra("KEY_REMOVE_DATA", NorviTraRemovedImageData(Uri.fromFile(file)))
    }

    /**
     * This yields null for a null uri or path, or when the file cannot be decoded, so waitFor
     * simply keeps polling.
     */
    private fun decode(uri: Uri?): Bitmap? = uri?.path?.let(BitmapFactory::decodeFile)

    @Test
    fun theEditorDressesThePortraitOnTheChosenBackdropAndReturnsTheChoice() {
        val activity = Robolectric.buildActivity(NorviTraEditorActivity::class.java, intent(NorviTraEditorActivity::class.java)).setup().get()
        val list = activity.binding().recyclerView
        // The list must have more than 3 children before child 3 can be clicked.
        waitFor { list.childCount > 3 }
        list.getChildAt(3).performClick() // blue
        // (1, 1) lies outside the portrait, so it shows the backdrop.
        waitFor { decode(activity.viewModel.preview.value)?.getPixel(1, 1) == Color.BLUE }
        activity.binding().tabs.getTabAt(1)!!.select()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the list's next layout
        // After the tab switch and one more layout, the list holds three garments.
        waitFor { list.childCount == 3 }
        list.getChildAt(2).performClick() // suit_navy
        // (20, 55) lies in the lower part that the suit covers.
        waitFor { decode(activity.viewModel.preview.value)?.getPixel(20, 55) == navy }
        val photo = decode(activity.viewModel.preview.value)!!
        assertEquals(Color.BLUE, photo.getPixel(1, 1))
        assertEquals(skin, photo.getPixel(20, 25))
        // Done finishes with RESULT_OK and returns the backdrop colour as KEY_BACKDROP and the
        // garment's url as KEY_CLOTH.
        activity.findViewById<View>(ixvelio.app.remove.R.id.done)!!.performClick()
        val result = shadowOf(activity)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        assertEquals(Color.BLUE, result.resultIntent.getIntExtra("KEY_BACKDROP", 0))
        assertTrue(result.resultIntent.getStringExtra("KEY_CLOTH")!!.endsWith("passport/cloths/suit_navy.png"))
    }

    @Test
    fun theEditorsBackdropIsExportedAndPrintedAtTheFreeSizeForAFreeUser() {
        val activity = Robolectric.buildActivity(NorviTraEditorPreviewActivity::class.java, intent(NorviTraEditorPreviewActivity::class.java)).setup().get()
        waitFor { activity.viewModel.preview.value != null }
        activity.findViewById<View>(ixvelio.app.remove.R.id.edit)!!.performClick()
        val editor = shadowOf(activity).nextStartedActivityForResult
        assertEquals(NorviTraEditorActivity::class.java.name, editor.intent.component!!.className)
        // The editor's answer carries only a red backdrop, and the preview redraws with it.
        shadowOf(activity).receiveResult(editor.intent, Activity.RESULT_OK, Intent().putExtra("KEY_BACKDROP", Color.RED))
        waitFor { decode(activity.viewModel.preview.value)?.getPixel(1, 1) == Color.RED }
        activity.findViewById<View>(ixvelio.app.remove.R.id.export)!!.performClick()
        // Export puts one uri into saved.
        waitFor { activity.viewModel.saved.value.isNotEmpty() }
        val exported = activity.viewModel.saved.value.single()
        val saved = app.contentResolver.openInputStream(exported)!!.use { BitmapFactory.decodeStream(it) }
        // A free user gets 20x30. At half scale, (10, 15) maps to (20, 30), which is skin.
        assertEquals(20, saved.width)
        assertEquals(30, saved.height)
        assertEquals(Color.RED, saved.getPixel(1, 1))
        assertEquals(skin, saved.getPixel(10, 15))
        // The print sheet's four copies are the free size too, 1 px apart.
        activity.findViewById<View>(ixvelio.app.remove.R.id.print)!!.performClick()
        // Printing replaces the export in saved with a single different uri.
        waitFor { activity.viewModel.saved.value.singleOrNull().let { it != null && it != exported } }
        val sheet = app.contentResolver.openInputStream(activity.viewModel.saved.value.single())!!.use { BitmapFactory.decodeStream(it) }
        // The sheet is 43 px wide: two copies 20 wide and three gaps of 1 px.
        assertEquals(2 * 20 + 3, sheet.width)
        assertEquals(2 * 30 + 3, sheet.height)
        // The pixel checked is (32, 47), which is (10, 15) of the second copy in each direction.
        assertEquals(skin, sheet.getPixel(1 + 20 + 1 + 10, 1 + 30 + 1 + 15))
    }

    @Test
    fun onlyTheUsersSliderMovesSetTheGarmentsOpacity() {
        val activity = Robolectric.buildActivity(NorviTraEditorPreviewActivity::class.java, intent(NorviTraEditorPreviewActivity::class.java)).setup().get()
        activity.findViewById<View>(ixvelio.app.remove.R.id.edit)!!.performClick()
        // The garment's url is built through AssetUrls, as the editor would return it.
        val suit = AssetUrls.url(app, "passport/cloths/suit_navy.png")
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra("KEY_CLOTH", suit))
        waitFor { decode(activity.viewModel.preview.value)?.getPixel(20, 55) == navy }
        val slider = activity.adjustView.slider
        slider.value = 0f
        // Setting the slider's value in code leaves clothOpacity at 100.
        assertEquals(100, activity.viewModel.clothOpacity)
        // A tap at the slider's left end is the user's move to 0.
        slider.value = 100f
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // A down and an up at x 0, at half the slider's height, make a tap at its left end.
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, slider.height / 2f, 0))
        }
        // At opacity 0 the suit is invisible, so (20, 55) shows the skin.
        waitFor { decode(activity.viewModel.preview.value)?.getPixel(20, 55) == skin }
        assertEquals(0f, activity.adjustView.getSelectedItem()!!.value)
        // With the suit gone, (1, 55) shows the white backdrop.
        assertEquals(Color.WHITE, decode(activity.viewModel.preview.value)!!.getPixel(1, 55))
    }
}
