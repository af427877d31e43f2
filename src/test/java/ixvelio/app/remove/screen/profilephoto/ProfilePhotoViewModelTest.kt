package ixvelio.app.remove.screen.profilephoto

import editor.cmdDownload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumStatus
import testing.waitFor

/** The profile / ID photo's view model, as Koin gives it to the screen (which waits for the preview, see the README). */
@RunWith(RobolectricTestRunner::class)
class ProfilePhotoViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    private fun viewModel(): ProfilePhotoViewModel = GlobalContext.get().get()

    @Test
    fun pastTodaysSavesAFreeUserMeetsTheLimit() {
        val vm = viewModel()
        waitFor { vm.settingsState.value.remaining("passport_maker") == 3 }
        assertFalse(vm.cmdDownload("passport_maker"))
        PremiumStatus.putInt(app, 3, "SAVED_NORVITRA_IMAGE_COUNT")
        waitFor { vm.cmdDownload("passport_maker") }
        assertTrue(vm.cmdDownload("passport_maker"))
    }
}
