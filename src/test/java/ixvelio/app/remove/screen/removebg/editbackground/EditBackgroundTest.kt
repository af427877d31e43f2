package ixvelio.app.remove.screen.removebg.editbackground

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import data.BackgroundDataSource
import ixvelio.stub.BackendServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumStatus
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditBackgroundTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private lateinit var viewModel: EditBackgroundViewModel

    /** The cut-out the remove-background step hands on: a dark subject on transparent pixels. */
    @Before
    fun loadCutOut() {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val cutOut = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.TRANSPARENT)
            setPixels(IntArray(20 * 20) { Color.rgb(30, 20, 90) }, 0, 20, 20, 10, 20, 20)
        }
        val file = File(app.filesDir, "cutout.png")
        file.outputStream().use { cutOut.compress(Bitmap.CompressFormat.PNG, 100, it) }
        viewModel = GlobalContext.get().get()
        runBlocking { viewModel.loadEditFile(file.path) }
    }

    @After
    fun stopBackend() = server.stop()

    private fun savedBytes(): ByteArray {
        val result = viewModel.state.value.saveResult!!
        return app.contentResolver.openInputStream(result.savedUri!!)!!.use { it.readBytes() }
    }

    @Test
    fun aColourBackgroundIsSavedAsJpeg() {
        val categories = viewModel.state.value.categories!!
        // The colours and the upload first, then the backend's photo folders.
        assertEquals(listOf("Color", "Upload", "City", "Nature"), categories.map { it.title() })
        assertEquals(listOf(1, 2), categories.drop(2).map { (it as PhotoBackgroundType).photos.size })
        val colours = categories[0] as ColorBackgroundType
        viewModel.selectBackground(colours, "#FF0000")

        runBlocking { viewModel.processAndSaveImage() }

        val bytes = savedBytes()
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), bytes.copyOf(2))
        // Robolectric's legacy canvas draws neither the colour nor the subject, so the pixels are
        // not checked here: the image is the cut-out's size.
        val saved = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertEquals(60 to 40, saved.width to saved.height)
        assertEquals(1, PremiumStatus.getInt(app, "SAVED_REMOVE_BG_IMAGE_COUNT"))
    }

    @Test
    fun theTransparentColourIsSavedAsPng() {
        // Transparent is the colour chosen when the categories come in.
        assertEquals("#00000000", viewModel.state.value.selectedColor!!.second)

        runBlocking { viewModel.processAndSaveImage() }

        val bytes = savedBytes()
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), bytes.copyOf(4))
    }

    @Test
    fun aPhotoFromTheBackendGoesBehindTheSubject() {
        val nature = viewModel.state.value.categories!!.last() as PhotoBackgroundType
        viewModel.selectBackground(nature, nature.photos[0].url!!)

        runBlocking { viewModel.processAndSaveImage() }

        // The photo was fetched (else no save and message 1400) and the result is a JPEG.
        assertEquals(null, viewModel.state.value.message)
        assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), savedBytes().copyOf(2))
    }
}
