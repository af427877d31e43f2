/*
 * Tests PassportEditorViewModel and RetouchViewModel, both taken from Koin's GlobalContext,
 * against the BackendServer stub. The template is 40x60 for a premium export and 20x30 for a free
 * one. cutOut() writes a transparent 40x60 PNG holding a block of skin, and the backdrop callback
 * always answers blue. The checks read pixels of the exported photo, the print sheet and a
 * retouched portrait.
 */
package ixvelio.app.remove.norvitra

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import app.editor.load.uploadRetouch
import data.BackgroundDataSource
import ixvelio.app.remove.norvitra.data.ClothItem
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.stub.BackendServer
import kotlinx.coroutines.runBlocking
import norvitra.PassportEditorViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumStatus
import retouch.RetouchSuccess
import retouch.RetouchViewModel
import testing.buyPremium
import testing.waitFor
import tracking.BackgroundCallbacks
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PassportEditorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val skin = Color.rgb(200, 150, 120)
    private val template = PassportTemplate("t", "Testland", "Passport", 40, 60, 20, 30)
    private val blueBackdrop = BackgroundCallbacks { Color.BLUE }

    init {
        // The endpoint is stored as soon as this instance's stub has started, before any view
        // model is fetched.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    }

    @After
    fun stopBackend() = server.stop()

    /** A cut-out as the cut-out screen returns it: a portrait on a transparent background. */
    private fun cutOut(): Uri {
        val bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888)
        // With offset 0 and stride 20, the skin fills columns 10 to 29 and rows 20 to 59.
        bitmap.setPixels(IntArray(20 * 40) { skin }, 0, 20, 10, 20, 20, 40)
        val file = File(app.cacheDir, "cutout.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun decode(uri: Uri?) = BitmapFactory.decodeFile(uri!!.path)

    @Test
    fun aPremiumExportIsTheTemplateSizeWithTheBackdropAroundTheDressedPortrait() {
        // Premium is bought first, so the export has the full 40x60 size.
        buyPremium()
        val viewModel = GlobalContext.get().get<PassportEditorViewModel>()
        viewModel.selectCloth(ClothItem("suit", server.baseUrl() + "passport/cloths/suit_navy.png"))
        // The export waits until the garment's output bitmap is ready.
        waitFor { viewModel._outputBitmapFlow.value != null }
        val photo = decode(runBlocking { viewModel.export(template, cutOut(), blueBackdrop) }.single())
        assertEquals(40, photo.width)
        assertEquals(60, photo.height)
        // (2, 2) lies outside the portrait, so it shows the backdrop. (20, 25) lies inside the
        // skin block, above the garment.
        assertEquals(Color.BLUE, photo.getPixel(2, 2))
        assertEquals(skin, photo.getPixel(20, 25))
        // The garment covers the lower half of the full width, over portrait and backdrop.
        assertEquals(Color.rgb(20, 30, 80), photo.getPixel(2, 55))
        assertEquals(Color.rgb(20, 30, 80), photo.getPixel(20, 55))
    }

    @Test
    fun aFreeUsersExportIsTheFreeSize() {
        val viewModel = GlobalContext.get().get<PassportEditorViewModel>()
        val photo = decode(runBlocking { viewModel.export(template, cutOut(), blueBackdrop) }.single())
        // A free export is 20x30. At half scale, (10, 15) maps to (20, 30), which is inside the
        // skin block.
        assertEquals(20, photo.width)
        assertEquals(30, photo.height)
        assertEquals(Color.BLUE, photo.getPixel(1, 1))
        assertEquals(skin, photo.getPixel(10, 15))
    }

    @Test
    fun theRefreshShowsThePhotoAndItsPrintSheet() {
        val viewModel = GlobalContext.get().get<PassportEditorViewModel>()
        viewModel.refresh(template, cutOut(), blueBackdrop)
        // refresh() produces two uris, the photo and its print sheet, and the preview is the
        // first.
        waitFor { viewModel._passportList.value.size == 2 }
        assertEquals(viewModel._passportList.value[0], viewModel.preview.value)
        val sheet = decode(viewModel._passportList.value[1])
        // The sheet is 86 px wide: two copies 40 wide and three gaps of 2 px. The pixel checked is
        // (64, 89), which is (20, 25) of the second copy in each direction.
        assertEquals(2 * 40 + 3 * 2, sheet.width)
        assertEquals(Color.WHITE, sheet.getPixel(0, 0))
        assertEquals(skin, sheet.getPixel(2 + 40 + 2 + 20, 2 + 60 + 2 + 25))
    }

    @Test
    fun theRetouchedPortraitIsSmoothedAndSavedAsPng() {
        val viewModel = GlobalContext.get().get<RetouchViewModel>()
        val photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // Columns 0 to 9 are black and columns 10 to 19 white, so (10, 10) sits on the edge.
        photo.setPixels(IntArray(10 * 20) { Color.BLACK }, 0, 10, 0, 0, 10, 20)
        val file = File(app.cacheDir, "portrait.png")
        file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        runBlocking { viewModel.uploadRetouch(Uri.fromFile(file), 512) }
        val state = viewModel.state.value as RetouchSuccess
        assertTrue(state.uri!!.path!!.endsWith(".png"))
        val edge = decode(state.uri).getPixel(10, 10)
        // Smoothing blends the edge pixel, so it is neither pure white nor pure black.
        assertNotEquals(Color.WHITE, edge)
        assertNotEquals(Color.BLACK, edge)
    }
}
