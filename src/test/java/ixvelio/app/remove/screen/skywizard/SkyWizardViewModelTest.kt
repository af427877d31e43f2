package ixvelio.app.remove.screen.skywizard

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import ixvelio.app.remove.screen.removebg.editbackground.BackgroundCategory
import ixvelio.stub.BackendServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import quota.isDailyLimitReached
import state.LoadingError
import state.LoadingState
import testing.waitFor
import java.io.File
import java.time.Duration

/**
 * The sky editor's view model, as Koin gives it to the screen (which waits for its merged listeners,
 * see the README), on a photo whose top third is light blue sky and the rest dark ground.
 */
@RunWith(RobolectricTestRunner::class)
class SkyWizardViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)
    private val lightBlue = Color.rgb(135, 206, 250)
    private val dark = Color.rgb(40, 40, 40)

    @After
    fun stopBackend() = server.stop()

    private fun viewModel(): SkyWizardViewModel {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val photo = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(dark) }
        photo.setPixels(IntArray(90 * 20) { lightBlue }, 0, 90, 0, 0, 90, 20)
        File(ImageRepository.processFilePath()).outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return GlobalContext.get().get()
    }

    private fun SkyWizardViewModel.ready(): SkyWizardViewModel = apply {
        waitFor { state.value.maskBitmap != null && !state.value.backgrounds.isNullOrEmpty() && state.value.progressLoading == null }
    }

    /** The sky the list offers under [category], picked as the list picks it: it becomes the undo step shown. */
    private fun SkyWizardViewModel.pick(category: String): String {
        val url = state.value.backgrounds!!.map { it as BackgroundCategory }.first { it.title == category }.backgrounds[0].url!!
        undoStack.push(url)
        state.update { it.copy(selectedItemId = url) }
        return url
    }

    @Test
    fun findsTheSkyOfThePhotoAndListsTheSkiesByCategory() {
        val vm = viewModel().ready()
        val state = vm.state.value
        assertEquals(90, state.editBitmap!!.width)
        // The mask is clear over the light blue top and opaque over the dark ground.
        val mask = state.maskBitmap!!
        assertEquals(0, Color.alpha(mask.getPixel(45, 5)))
        assertEquals(255, Color.alpha(mask.getPixel(45, 40)))
        assertEquals(listOf("Blue" to 2, "Sunset" to 2), state.backgrounds!!.map { (it as BackgroundCategory).let { c -> c.title to c.backgrounds.size } })
        // The save counter shows what is left of the sky editor's daily limit.
        waitFor { vm.state.value.availableSaveCount == 3 }
    }

    @Test
    fun savesThePhotoWithTheChosenSkyAsAJpegAndAsksForTheResultPopup() {
        val vm = viewModel().ready()
        vm.pick("Sunset")
        vm.loadSkyBackgrounds()
        waitFor { vm.state.value.shouldShowSaveImagePopup }
        val saved = app.contentResolver.openInputStream(vm.state.value.saveImageResult!!.savedUri!!)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(90 to 60, saved.width to saved.height)
        // The top is the sunset's orange now, no longer light blue.
        val top = saved.getPixel(45, 2)
        assertTrue(Color.red(top) > 220 && Color.blue(top) < 90)
        assertNull(vm.state.value.progressLoading)
    }

    @Test
    fun pastTodaysSavesAFreeUserHasReachedTheLimit() {
        val vm = viewModel().ready()
        waitFor { vm.state.value.availableSaveCount == 3 }
        assertFalse(vm.isDailyLimitReached("sky_wizard"))
        PremiumStatus.putInt(app, 3, "SAVED_SKY_WIZARD_IMAGE_COUNT")
        waitFor { vm.state.value.availableSaveCount == 0 }
        assertTrue(vm.isDailyLimitReached("sky_wizard"))
    }

    @Test
    fun theFilterTakesTheAverageColourOfTheSkyShown() {
        val vm = viewModel().ready()
        val sky = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888).apply {
            setPixels(intArrayOf(Color.RED, Color.RED, Color.RED, Color.RED, Color.BLUE, Color.BLUE, Color.BLUE, Color.BLUE), 0, 4, 0, 0, 4, 2)
        }
        vm.viewModelScope.launch { vm.setDrawableBitmapCoroutine(BitmapDrawable(app.resources, sky)) }
        waitFor { vm.state.value.averageColor != null }
        assertEquals(Color.rgb(127, 0, 127), vm.state.value.averageColor)
    }

    @Test
    fun sharesTheResultAsAFile() {
        val vm = viewModel().ready()
        vm.pick("Blue")
        vm.viewModelScope.launch { exportSkyImageCoroutine(vm) }
        waitFor { vm.state.value.exportUri != null }
        val file = File(vm.state.value.exportUri!!.path!!)
        assertEquals(90, BitmapFactory.decodeFile(file.path).width)
    }

    @Test
    fun aServerErrorShowsTheRetryViewAndAFailedSaveTheErrorPopup() {
        server.stop()
        val vm = viewModel()
        waitFor { vm.state.value.hasError }
        // The failed step keeps its loading popup for a moment, then clears it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitFor { vm.state.value.progressLoading == null }
        assertNull(vm.state.value.maskBitmap)

        // The sky to lay over can't be fetched either: the save ends in the error popup, with nothing saved.
        val shown = mutableListOf<LoadingState>()
        vm.viewModelScope.launch { shown += vm.loadingState.first() }
        vm.state.update { it.copy(maskBitmap = it.editBitmap, selectedItemId = server.baseUrl() + "assets/sky/sunset.png") }
        vm.loadSkyBackgrounds()
        waitFor { shown.isNotEmpty() }
        assertTrue(shown[0] is LoadingError)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        waitFor { vm.state.value.progressLoading == null }
        assertFalse(vm.state.value.shouldShowSaveImagePopup)
    }
}
