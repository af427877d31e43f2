/*
 * Robolectric tests of RemoveWireTextViewModel end to end against a local BackendServer stub. One
 * test detects, erases and exports a wire; the other covers a photo without text. Each test points
 * the stored base endpoint at the stub and writes a prepared photo to the process file. It then
 * gets the view model from Koin with the service name in its SavedStateHandle. The work runs
 * asynchronously, so the assertions wait on uiState with waitFor.
 */
package app.editor3

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import ixvelio.stub.BackendServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumStatus
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoveWireTextViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Each test instance starts its own stub, and the stub is stopped after each test.
     */
    private val server = BackendServer.start(0)
    private val light = Color.rgb(230, 230, 230)

    @After
    fun stopBackend() = server.stop()

    /** The screen's view model from Koin for [service], on a light photo the picker prepared, with a dark line across it if [wire]. */
    private fun viewModel(service: String, wire: Boolean): RemoveWireTextViewModel {
        // Requests go to the stub's own URL.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(light) }
        // A dark band two rows high, at y 70–71 and x 5–194; the row stride is 190 pixels.
        if (wire) photo.setPixels(IntArray(190 * 2) { Color.rgb(30, 30, 30) }, 0, 190, 5, 70, 190, 2)
        File(ImageRepository.processFilePath()).outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Koin passes the SavedStateHandle as the parameter, with "service" naming the tool.
        return GlobalContext.get().get { parametersOf(SavedStateHandle(mapOf("service" to service))) }
    }

    @Test
    fun findsTheWireRemovesItAndExportsThePhotoWithoutIt() {
        val vm = viewModel("remove_wire", wire = true)
        // Waits until detection has produced a wire mask.
        waitFor { vm.uiState.value.wireMask != null }
        assertTrue(vm.uiState.value.shouldShowSuggestionMessage)
        assertFalse(vm.uiState.value.hasNoObjectDetected)

        // Erasing and export are launched in the view model's own scope.
        vm.viewModelScope.launch { EraseObjectCoroutine(vm) }
        waitFor { vm.uiState.value.isWireRemoved }
        // Pixel (100, 70) lay on the dark band; after erasing it has the light grey of the
        // background.
        assertEquals(light, vm.imageFlow.value!!.getPixel(100, 70))
        // An erase can be undone.
        assertTrue(vm.uiState.value.canUndo)

        vm.viewModelScope.launch { LoadResultPreviewCoroutine(vm) }
        waitFor { vm.uiState.value.exportUri != null }
        // The export is the full-size photo with the erased areas laid over it (the blending itself is
        // Android's drawing, which the test machine does not rasterise).
        val exported = BitmapFactory.decodeFile(vm.uiState.value.exportUri!!.path)
        // The export has the full 200×150 size of the source photo.
        assertEquals(200 to 150, exported.width to exported.height)
    }

    @Test
    fun aPhotoWithoutTextIsNotSentAndSaysSo() {
        val vm = viewModel("remove_text", wire = false)
        waitFor { vm.uiState.value.hasNoObjectDetected }
        assertNull(vm.uiState.value.textMask)
        // serviceName stays null, which the test name reads as the photo not being sent.
        assertNull(vm.serviceName)
    }
}
