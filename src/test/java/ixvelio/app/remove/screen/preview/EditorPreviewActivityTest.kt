/*
 * Robolectric tests open EditorPreviewActivity on PNG files written into the cache directory, with
 * a local BackendServer whose base URL is stored in PremiumStatus before each activity starts.
 * Tools are tapped through the tools RecyclerView after a forced layout. The activities a tool
 * starts are answered with receiveResult, so the tests check the hand-off both ways: which
 * activity and extras a tool gets, and how a returned uri becomes the editing uri with undo and
 * redo history. Other tests cover the daily-limit popup, saving to the gallery, the templates tab,
 * and the round trip through the cut-out step and the layer editor.
 */
package ixvelio.app.remove.screen.preview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.popup.DailyLimitDialog
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity
import ixvelio.stub.BackendServer
import urls.AssetUrls
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import ixvelio.app.remove.snapbg.screen.removebg.DetectAndRemoveBackgroundActivity
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PremiumStatus
import testing.buyPremium
import testing.waitFor
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class EditorPreviewActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = BackendServer.start(0)

    @After
    fun stopBackend() = server.stop()

    /** A PNG the picker would hand over: [color] all over. */
    private fun photo(name: String, color: Int): Uri {
        val file = File(app.cacheDir, name)
        // A 60 x 40 ARGB bitmap filled with one colour and saved as PNG, so later pixel reads can
        // tell which photo ended up where.
        file.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun open(uri: Uri): EditorPreviewActivity {
        // The endpoint must be stored before buildActivity, because setup() runs onCreate at once
        // and the activity's first backend calls would otherwise miss the stub.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val intent = Intent(app, EditorPreviewActivity::class.java).putExtra("uri", uri).putExtra("ARG_IS_SAMPLE_IMAGE", false)
        return Robolectric.buildActivity(EditorPreviewActivity::class.java, intent).setup().get()
    }

    /** Taps the tool at [position] of the tools tab and lets the preparation (and its 600 ms wait) run. */
    private fun EditorPreviewActivity.tapTool(position: Int) {
        // Robolectric does not lay views out by itself, so findViewHolderForAdapterPosition would
        // return null; a forced 2000 x 300 layout binds the holders that are tapped.
        val list = binding.editorMenu.binding.allTools
        list.measure(0, 0)
        list.layout(0, 0, 2000, 300)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.container)!!.performClick()
        // Twenty 100 ms idles advance 2 s of looper time, well past the 600 ms wait; the short
        // sleeps let background threads move forward between idles.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(10) }
    }

    @Test
    fun showsThePhotoAndTheToolsAndOpensTheToolsTapped() {
        val uri = photo("picked.png", Color.BLUE)
        val activity = open(uri)
        waitFor { activity.binding.imOrigin.drawable != null }
        assertEquals(uri, activity.viewModel.uiState.value.editingUri)
        // The config's ten photo tools, in its order.
        waitFor { activity.binding.editorMenu.binding.allTools.adapter?.itemCount == 10 }

        activity.tapTool(1)
        val text = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RemoveWireTextActivity::class.java.name, text.component!!.className)
        // Tool 1 opens RemoveWireTextActivity for a result, tagged with the "remove_text" service.
        assertEquals("remove_text", text.getStringExtra("service"))

        activity.tapTool(0)
        val objects = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(RemoveObjectActivity::class.java.name, objects.component!!.className)
        // The default of true means this passes only if the activity forwarded its own false
        // sample flag to the tool.
        assertFalse(objects.getBooleanExtra("ARG_IS_SAMPLE_IMAGE", true))
    }

    /** Opens the restyle tool, which answers with a green photo. */
    private fun EditorPreviewActivity.applyResult(): Uri {
        tapTool(6)
        val started = shadowOf(this).nextStartedActivityForResult
        val result = photo("result.png", Color.GREEN)
        // The result is answered as the tool would: RESULT_OK with the green photo's uri and the
        // "restyle" service, which the preview then adopts as its editing uri.
        shadowOf(this).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("uri", result).putExtra("service", "restyle"))
        waitFor { viewModel.uiState.value.editingUri == result }
        return result
    }

    @Test
    fun aToolsResultIsAppliedAndUndoRestoresThePhoto() {
        val uri = photo("picked.png", Color.BLUE)
        val activity = open(uri)
        activity.applyResult()
        // One applied result gives one history step, which enables undo.
        assertTrue(activity.findViewById<View>(R.id.btnUndo)!!.isEnabled)

        activity.findViewById<View>(R.id.btnUndo)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Undo goes back to the picked photo and makes the result available to redo.
        assertEquals(uri, activity.viewModel.uiState.value.editingUri)
        assertTrue(activity.findViewById<View>(R.id.btnRedo)!!.isEnabled)

        // The reset (a long press on undo, confirmed) empties the history: undo and redo turn off.
        activity.findViewById<View>(R.id.btnUndo)!!.performLongClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.findViewById<View>(R.id.btnUndo)!!.isEnabled)
        assertFalse(activity.findViewById<View>(R.id.btnRedo)!!.isEnabled)
    }

    @Test
    fun aProToolForAFreeUserPastThePreviewsLimitOpensThePremiumPopup() {
        // The value comes before the key here: five saved previews are stored before opening, so
        // the view model starts with reachLimit set.
        PremiumStatus.putInt(app, 5, "SAVED_EDITOR_PREVIEW_IMAGE_COUNT")
        val activity = open(photo("picked.png", Color.BLUE))
        waitFor { activity.viewModel.uiState.value.reachLimit }
        // enhance_image is a pro tool.
        activity.tapTool(4)
        assertTrue(activity.supportFragmentManager.findFragmentByTag("editor_preview") is DailyLimitDialog)
        // The limit popup replaces the tool launch, so no activity was started for a result.
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun saveWritesThePhotoToTheGallery() {
        val activity = open(photo("picked.png", Color.RED))
        activity.applyResult()
        activity.findViewById<View>(R.id.tvSave)!!.performClick()
        waitFor { activity.viewModel.saveState.value.saveResult != null }
        val saved = activity.viewModel.saveState.value.saveResult!!.savedUri!!
        val bitmap = app.contentResolver.openInputStream(saved)!!.use { BitmapFactory.decodeStream(it) }
        // The photo was red and the applied result green, so a green pixel proves the save wrote
        // the current edit, not the original.
        assertEquals(Color.GREEN, bitmap.getPixel(10, 10))
        // One save raises the stored preview counter from 0 to 1.
        assertEquals(1, PremiumStatus.getInt(app, "SAVED_EDITOR_PREVIEW_IMAGE_COUNT"))
    }

    @Test
    fun theTemplatesTabListsTheBackendsCategories() {
        val activity = open(photo("picked.png", Color.BLUE))
        // Tab index 2 is the templates tab, whose menu must become visible.
        activity.binding.editorTabs.getTabAt(2)!!.select()
        val menu = activity.binding.editorMenu.binding.menuTemplate
        assertEquals(View.VISIBLE, menu.visibility)
        waitFor { menu.binding.categoryTab.tabCount == 3 }
        assertEquals(listOf("Studio", "Paper", "Custom size"), (0..2).map { menu.binding.categoryTab.getTabAt(it)!!.text.toString() })
        // Each category's templates, one list: two, one and one.
        waitFor { menu.binding.rvTemplate.adapter?.itemCount == 4 }
        // A tapped category tab scrolls the list to the category's first template (TabSelectionHandler's kind 5).
        menu.binding.categoryTab.getTabAt(2)!!.view.performClick()
        // With two Studio templates at 0 and 1 and one Paper at 2, the Custom size tab (index 2)
        // points the scroller at position 3.
        assertEquals(3, menu.scroller.targetPosition)
    }

    @Test
    fun aTemplatePickedGoesOnTheCutOutInTheLayerEditorWhoseResultTheRevertTakesBack() {
        PremiumStatus.putString(app, AssetUrls.KEY_ASSET_ENDPOINT, server.baseUrl())
        // Premium status is bought first, so picking a template is not blocked by a limit.
        buyPremium()
        val uri = photo("picked.png", Color.BLUE)
        val activity = open(uri)
        activity.binding.editorTabs.getTabAt(2)!!.select()
        val list = activity.binding.editorMenu.binding.menuTemplate.binding.rvTemplate
        waitFor { list.adapter?.itemCount == 4 }
        list.measure(0, 0)
        list.layout(0, 0, 2000, 300)
        // The first template becomes the selected one, and the list, rebuilt with it marked, lays out again.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The list is laid out again after each idle because picking rebuilds it, and unlaid
        // holders would miss the new selection.
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); list.layout(0, 0, 2000, 300) }
        assertEquals("t1", activity.viewModel.uiState.value.selectedTemplate!!.id)

        // No cut-out yet: the photo is cut out first, then the layer editor opens on the template with it.
        val detect = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(DetectAndRemoveBackgroundActivity::class.java.name, detect.component!!.className)
        val cutout = photo("cutout.png", Color.RED)
        // Answering the cut-out step with RESULT_OK and a red cut-out makes the preview go on to
        // launch the layer editor.
        shadowOf(activity).receiveResult(detect, Activity.RESULT_OK, Intent().putExtra("data", RemovedImageData(cutout)))
        val opened = shadowOf(activity).nextStartedActivityForResult.intent
        val editor = Robolectric.buildActivity(LayerEditorActivity::class.java, opened).setup().get()
        // Each check idles 50 ms of looper time, so the layer editor's load can finish and hide
        // its spinner.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); editor.findViewById<View>(R.id.loading)!!.visibility == View.GONE }
        editor.findViewById<View>(R.id.btn_save)!!.performClick()
        waitFor { editor.isFinishing }
        // The editor's own result code and intent are passed back to the preview, as the system
        // would pass them.
        shadowOf(activity).receiveResult(opened, shadowOf(editor).resultCode, shadowOf(editor).resultIntent)
        val result = shadowOf(editor).resultIntent.getParcelableExtra<Uri>("uri")
        waitFor { activity.viewModel.uiState.value.editingUri == result }
        assertEquals("t1", activity.viewModel.uiState.value.currentAppliedTemplate!!.id)

        val revert = activity.binding.editorMenu.binding.menuTemplate.binding.revertButton
        assertTrue(revert.isEnabled)
        revert.performClick()
        // Revert brings the editing uri back to the picked photo and turns itself off.
        waitFor { activity.viewModel.uiState.value.editingUri == uri }
        assertFalse(revert.isEnabled)
    }
}
