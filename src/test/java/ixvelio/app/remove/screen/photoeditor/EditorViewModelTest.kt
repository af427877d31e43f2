/*
 * Checks the editor view model against a local BackendServer that is started per test instance and
 * stopped after each test. The base endpoint is written into preferences before each view model is
 * built, and that is how the two sticker loads are pointed at a working path and then at a missing
 * one. The model's other dependencies come from the running Koin container. The history test seeds
 * a redo entry, pushes a state as a user action, and then checks the stacks, the current tool and
 * the decoded bitmap.
 */
package ixvelio.app.remove.screen.photoeditor

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.editor.callbacks.EditorViewModel
import data.BackgroundDataSource
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.PremiumStatus
import testing.waitFor
import java.io.File

/** The photo editor's view model: its sticker tabs and its history. */
@RunWith(RobolectricTestRunner::class)
class EditorViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)

    @After
    fun tearDown() = server.stop()

    /**
     * Each call builds a fresh view model. The three koin.get() arguments are resolved from the
     * global Koin context, which must already be started when the test runs.
     */
    private fun viewModel(endpoint: String): EditorViewModel {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, endpoint)
        val koin = GlobalContext.get()
        return EditorViewModel(koin.get(), koin.get(), app, koin.get())
    }

    @Test
    fun stickerTabsComeFromTheBackendElseFromTheBundledList() {
        val online = viewModel(server.baseUrl())
        // loadJob is expected to be non-null right after construction. Waiting for it to complete
        // keeps the test from reading stickerTabs in mid-load.
        waitFor { online.loadJob!!.isCompleted }
        assertEquals(3, online.stickerTabs.size)
        // The backend answers 404 under this path: the bundled list (one tab) is used.
        val offline = viewModel(server.baseUrl() + "missing/")
        waitFor { offline.loadJob!!.isCompleted }
        assertEquals(1, offline.stickerTabs.size)
    }

    @Test
    fun aNewStateIsRecordedAndShownAndClearsTheRedoHistory() {
        val vm = viewModel(server.baseUrl())
        val file = File(app.cacheDir, "photo.png").apply {
            // A 30×20 red PNG on disk gives the model a real file to decode, so the cached
            // bitmap's width can be checked as 30.
            outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        vm.originImageUri = Uri.fromFile(file)
        // A redo entry is seeded first, so the push below can be seen to clear it.
        vm.history.redoStack.add(EditorState(EditorTool.FILTER, vm.originImageUri))
        vm.pushState(EditorState(EditorTool.TEXT, vm.originImageUri), fromUserAction = true)
        // uiState is filled only after the push has been handled, so the assertions wait for its
        // first value.
        waitFor { vm.uiState.value != null }
        assertEquals(EditorTool.TEXT, vm.currentTool())
        assertEquals(1, vm.history.undoStack.size)
        assertTrue(vm.history.redoStack.isEmpty())
        assertEquals(30, vm.cachedBitmap!!.width)
        // The state already shown is no change.
        assertEquals(null, vm.diffState(EditorState(EditorTool.TEXT, vm.originImageUri)))
    }
}
