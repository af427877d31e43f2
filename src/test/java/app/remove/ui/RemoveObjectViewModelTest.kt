package app.remove.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.ops.TensorUtils
import app.remove.core.ImageRepository
import app.remove.state.UiState
import data.BackgroundDataSource
import ixvelio.stub.BackendServer
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.PremiumStatus
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoveObjectViewModelTest {
  private val app = RuntimeEnvironment.getApplication()
  private val server = BackendServer.start(0)
  private val grey = Color.rgb(200, 200, 200)

  @Before
  fun photoAndBackend() {
    PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
    // A plain grey photo with a red square and a larger blue box, as the picker's process file.
    val photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).apply { eraseColor(grey) }
    photo.setPixels(IntArray(40 * 40) { Color.RED }, 0, 40, 20, 20, 40, 40)
    photo.setPixels(IntArray(60 * 40) { Color.BLUE }, 0, 60, 110, 70, 60, 40)
    File(ImageRepository.processFilePath()).outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
  }

  @After
  fun stopBackend() = server.stop()

  private fun viewModel(): RemoveObjectViewModel = GlobalContext.get().get()

  private fun waitFor(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(10)
    }
    assertTrue("timed out", condition())
  }

  @Test
  fun suggestsTheShapesThenErasesOneFromTheBackgroundAndUndoBringsItBack() {
    val vm = viewModel()
    waitFor { vm.screenState.value.suggestions != null }
    val suggestions = vm.screenState.value.suggestions!!
    // The blue box is the larger shape, so it comes first.
    assertEquals(listOf(110 to 70, 20 to 20), suggestions.map { it.x to it.y })

    vm.onRemoveClicked(listOf(suggestions[0].requiredMaskId), listOf("object"), null, null, false, true)
    waitFor { vm.uiState.value == UiState.ObjectsRemoved }
    val result = TensorUtils.decodeBase64ToBitmap(vm.selectionStore.history.peek().image!!)
    assertEquals(grey, result.getPixel(130, 90))
    assertEquals(Color.RED, result.getPixel(40, 40))
    assertTrue(vm.screenState.value.canUndo)
    assertEquals(listOf(suggestions[0].requiredMaskId), vm.accumulatedIds)
    assertEquals(grey, vm.bitmapFlow.value!!.getPixel(130, 90))

    vm.viewModelScope.launch { vm.undoStack() }
    waitFor { vm.uiState.value == UiState.UndoFinished }
    assertFalse(vm.selectionStore.canUndo())
    assertTrue(vm.selectionStore.canRedo())
    assertEquals(Color.BLUE, vm.bitmapFlow.value!!.getPixel(130, 90))
    assertTrue(vm.accumulatedIds.isEmpty())
  }

  @Test
  fun aFailedEraseLeavesTheHistoryAsItWas() {
    val vm = viewModel()
    waitFor { vm.screenState.value.suggestions != null }
    server.stop()
    vm.onRemoveClicked(listOf("obj-1"), listOf("object"), null, null, false, true)
    waitFor { vm.uiState.value == UiState.SomethingWrong }
    assertFalse(vm.selectionStore.hasEdits())
    assertFalse(vm.isProcessing)
  }

  @Test
  fun offlineTheSuggestionsAreNotAskedFor() {
    val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(connectivity).setActiveNetworkInfo(null)
    val vm = viewModel()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(UiState.Offline, vm.uiState.value)
    assertEquals(null, vm.screenState.value.suggestions)
  }
}
