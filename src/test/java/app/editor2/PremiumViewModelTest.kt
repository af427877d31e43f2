/*
 * Robolectric tests of PremiumViewModel and BaseEditorViewModel. They cover the daily-limit
 * remainders derived from stored save counts, premium lifting those limits, photo scaling on load,
 * and the object-removal copy. Counts and the premium flag are written to PremiumStatus, and the
 * main looper is idled so the view models pick up the change. The image tests read channelRequest
 * events in the order they are sent.
 */
package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import events.ErrorEvent
import events.LoadedEvent
import events.LoadingEvent
import events.ObjectRemovalEvent
import ixvelio.app.remove.repository.SubscriptionRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import limit.LimitState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PremiumViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun viewModel() =
        PremiumViewModel(ImageRepository(app), SubscriptionRepository(app), app, BackgroundDataSource(app))

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun photo(width: Int, height: Int): Uri {
        val file = File(app.cacheDir, "photo_${width}x$height.png")
        // A blank PNG of the requested size, so only its dimensions matter.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file.outputStream())
        return Uri.fromFile(file)
    }

    @Test
    fun remainingLimitIsTheDailyLimitLessTodaysSaves() {
        // Today's save counts for two tools, under the keys the view model reads.
        PremiumStatus.putInt(app, 2, "SAVED_REMOVE_IMAGE_COUNT")
        PremiumStatus.putInt(app, 7, "SAVED_REMOVE_BG_IMAGE_COUNT")
        val vm = viewModel()
        idle()
        val limit = AppConfigProvider.dailyLimit()
        val state = vm.settingsState.value
        assertEquals(limit.removeObject!! - 2, state.removeObject)
        // Nothing clamps it: more saves than the limit leave a negative remainder.
        assertEquals(limit.removeBackground!! - 7, state.removeBackground)
        // A tool never saved today keeps its whole limit, also where "never saved" is stored as none.
        assertEquals(limit.enhanceImage, state.enhanceImage)
        assertEquals(limit.snapBg, state.snapBg)

        // A count written after creation still reaches settingsState, so the view model keeps
        // following the stored value.
        PremiumStatus.putInt(app, 3, "SAVED_REMOVE_IMAGE_COUNT")
        idle()
        assertEquals(limit.removeObject!! - 3, vm.settingsState.value.removeObject)
    }

    @Test
    fun anEditorIsOutOfCreditsOnceItsToolsLimitIsUsedUp() {
        // An anonymous editor whose tool name, remove_wire, draws on the removeObject limit, as
        // the assertions show.
        val vm = object : BaseEditorViewModel(ImageRepository(app), SubscriptionRepository(app), app, BackgroundDataSource(app)) {
            override fun getToolName() = "remove_wire"
        }
        // An empty collector keeps remainingState subscribed while the test reads its value.
        vm.viewModelScope.launch { vm.remainingState.collect {} }
        idle()
        val limit = AppConfigProvider.dailyLimit().removeObject!!
        assertEquals(limit, vm.remainingState.value)
        assertFalse(vm.isOutOfCredits())
        // Saving exactly the limit leaves 0, which already counts as out of credits.
        PremiumStatus.putInt(app, limit, "SAVED_REMOVE_IMAGE_COUNT")
        idle()
        assertTrue(vm.isOutOfCredits())
    }

    @Test
    fun premiumLiftsEveryLimitAndAFreeUserKeepsThem() {
        val vm = viewModel()
        idle()
        assertTrue(vm.settingsState.value.removeObject != null)
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        idle()
        // Premium replaces the remainders with a default LimitState, unlike the non-null
        // removeObject a free user has.
        assertEquals(LimitState(), vm.settingsState.value)
    }

    @Test
    fun preparingAPhotoScalesItDownToTheToolsSize() = runBlocking {
        val vm = viewModel()
        // Loading sends LoadingEvent and then LoadedEvent, received here in that order.
        vm.loadBitmap(photo(3000, 2000))
        assertEquals(LoadingEvent, vm.channelRequest.receive())
        assertEquals(LoadedEvent, vm.channelRequest.receive())
        val bitmap = vm.imageRepository.processBitmap!!
        // Width × height × 4 bytes of ARGB_8888 must fit in 5,632,000 bytes, while 3000×2000 takes
        // 24,000,000. At a 1.5 ratio that allows at most about 1453×968.
        assertTrue(bitmap.width.toLong() * bitmap.height * 4 <= 5500L * 1024)
        assertEquals(1.5, bitmap.width.toDouble() / bitmap.height, 0.01)
        // The bitmap must still be more than 1000 px wide, so it is not shrunk too far.
        assertTrue(bitmap.width > 1000)

        // A photo already under the size keeps its size.
        vm.loadBitmap(photo(400, 300))
        // Drains LoadingEvent and LoadedEvent, so the next check reads the new bitmap.
        vm.channelRequest.receive()
        vm.channelRequest.receive()
        // 400×300×4 = 480,000 bytes is already under the bound, so the width stays 400.
        assertEquals(400, vm.imageRepository.processBitmap!!.width)
    }

    @Test
    fun objectRemovalCopiesThePhotoToTheProcessFileOrReportsAnError() = runBlocking {
        val vm = viewModel()
        vm.processObjectRemoval(photo(800, 600))
        assertEquals(LoadingEvent, vm.channelRequest.receive())
        assertEquals(ObjectRemovalEvent, vm.channelRequest.receive())
        // The photo ends up as a non-empty file at the process path.
        assertTrue(File(ImageRepository.processFilePath()).length() > 0)

        // A missing file gives LoadingEvent and then ErrorEvent instead of ObjectRemovalEvent.
        vm.processObjectRemoval(Uri.fromFile(File(app.cacheDir, "missing.png")))
        assertEquals(LoadingEvent, vm.channelRequest.receive())
        assertEquals(ErrorEvent, vm.channelRequest.receive())
    }
}
