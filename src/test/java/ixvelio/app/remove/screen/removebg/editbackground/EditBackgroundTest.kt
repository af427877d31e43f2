/*
 * Tests the edit-background view model directly, without the screen. Before each test, loadCutOut
 * stores the BackendServer's URL, writes a 60×40 cut-out PNG, takes the view model from Koin's
 * global container and loads the file. The test then saves and checks the output's file signature.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import android.graphics.Bitmap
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
            // Columns 20..39 and rows 10..29 hold the subject; the rest stays transparent from
            // eraseColor.
            setPixels(IntArray(20 * 20) { Color.rgb(30, 20, 90) }, 0, 20, 20, 10, 20, 20)
        }
        val file = File(app.filesDir, "cutout.png")
        file.outputStream().use { cutOut.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // GlobalContext.get() throws unless Koin has been started, so the test relies on the
        // application starting it.
        viewModel = GlobalContext.get().get()
        // runBlocking waits for the suspending load, so every test starts with the cut-out in
        // state.
        runBlocking { viewModel.loadEditFile(file.path) }
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * Only valid after a save has finished; the !! fails otherwise.
     */
    private fun savedBytes(): ByteArray {
        val result = viewModel.state.value.saveResult!!
        return app.contentResolver.openInputStream(result.savedUri!!)!!.use { it.readBytes() }
    }

    @Test
    fun theTransparentColourIsSavedAsPng() {
        // Transparent is the colour chosen when the categories come in.
        assertEquals("#00000000", viewModel.state.value.selectedItem!!.second)

        runBlocking { viewModel.processAndSaveImage() }

        val bytes = savedBytes()
        // The first four bytes of the PNG signature: a transparent background keeps its alpha, so
        // the output is PNG and not JPEG.
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), bytes.copyOf(4))
    }
}
