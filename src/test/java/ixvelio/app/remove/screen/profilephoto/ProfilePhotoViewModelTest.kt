package ixvelio.app.remove.screen.profilephoto

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import app.remove.core.AppConfigProvider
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
import java.io.File

/** The profile / ID photo's view model, as Koin gives it to the screen (which waits for the preview, see the README). */
@RunWith(RobolectricTestRunner::class)
class ProfilePhotoViewModelTest {
  private val app = RuntimeEnvironment.getApplication()

  private fun viewModel(): ProfilePhotoViewModel = GlobalContext.get().get()

  @Test
  fun theExportOfA35x45cmRatioIsItsPrintSize() {
    val vm = viewModel()
    val photo = File(app.cacheDir, "cut_out.png")
    photo.outputStream().use {
      Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }
    vm.imageUri = Uri.fromFile(photo)
    vm.saveImage()
    waitFor { vm.croppedBitmap.value != null }
    assertEquals(1.5f, vm.croppedBitmap.value!!.scale!!, 0.001f)

    val blue = "#1E88E5"
    val ratio = AppConfigProvider.profilePhotoConfig().ratios!!.first()
    vm.exportPhoto(ProfilePhotoSaveRequest(blue, ratio, RatioAlignment.TOP), ActionType.SAVE)
    val state = vm._uiState.value
    assertEquals(ActionType.SAVE, state.action)
    val saved = app.contentResolver.openInputStream(state.saveResult!!.savedUri!!)!!.use { BitmapFactory.decodeStream(it) }
    assertEquals(413, saved.width)
    assertEquals(531, saved.height)
  }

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
