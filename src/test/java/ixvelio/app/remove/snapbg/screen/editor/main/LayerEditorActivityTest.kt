/*
 * Runs LayerEditorActivity under Robolectric against a local BackendServer whose base URL is
 * written to the asset-endpoint preference before each test, so the template JSON and its images
 * come from that server. Most tests open the editor on the first listed template, wait for the
 * loading view to hide, tap menu buttons or sub-menu views, and then check the layer list, the
 * view model state or the bitmap returned on save. Tests that save set the premium flag or call
 * buyPremium before opening; otherwise save shows the popup that
 * aFreeUsersSaveMeetsTheAdOrThePaywall drives. RewardedAdManager.nextAdWatched is static, so
 * stop() resets it after every test.
 */
package ixvelio.app.remove.snapbg.screen.editor.main

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.collection.CollectionItemView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.gson.Gson
import data.BackgroundDataSource
import ixvelio.app.remove.snapbg.customview.SearchView
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.snapbg.customview.LayerLayout
import ixvelio.app.remove.snapbg.customview.SnapLayerImageView
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.editor.addtext.AddTextDialogFragment
import ixvelio.app.remove.snapbg.screen.editor.addtext.textStyleItems
import ixvelio.app.remove.snapbg.screen.editor.main.menu.EditorMenuTextItem
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.adjustment.EditorSubmenuAdjustView
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerAdjust
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerOutline
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerShadow
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicItemView
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicShapeFragment
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.stock.StockPhotoItemView
import ixvelio.stub.BackendServer
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import prefs.PremiumStatus
import rewards.RewardedAdManager
import testing.buyPremium
import urls.AssetUrls

@RunWith(RobolectricTestRunner::class)
class LayerEditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a new instance of the class per test method, so each test starts its own
     * server here and stops it in stop().
     */
    private val server = BackendServer.start(0)
    /**
     * Blue is the canvas background seen in saved images, and red and green are the cutout's left
     * and right halves as the pixel assertions below expect.
     */
    private val blue = Color.rgb(0, 90, 200)
    private val red = Color.rgb(220, 30, 30)
    private val green = Color.rgb(30, 200, 60)

    @Before
    fun pointAtStub() = PremiumStatus.putString(app, AssetUrls.KEY_ASSET_ENDPOINT, server.baseUrl())

    @After
    fun stop() {
        server.stop()
        // The flag is static and outlives the activity, so a value set by one test would otherwise
        // change the save flow of the next.
        RewardedAdManager.nextAdWatched = false
    }

    /** The first template the asset host lists, as the home screen hands it to the editor. */
    private fun template(): Template {
        val url = AssetUrls.url(app, "magiccut/templates/jsons/templates.json")
        // Blocking OkHttp call on the test thread; the body is read inside use so the response is
        // closed, and body!! fails the test if the server sent no body.
        val json = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { it.body!!.string() }
        // first() throws if the server lists no templates, so every test that uses the default
        // intent depends on at least one entry.
        return Gson().fromJson(json, Array<Template>::class.java).first()
    }

    /** Runs the main looper, letting its clock move, until [condition] holds (10 s at most). */
    private fun await(condition: () -> Boolean) {
        // The deadline uses the wall clock rather than Robolectric's looper clock, which idleFor
        // moves independently of real time.
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // idleFor advances the paused main looper's clock by 50 ms and runs the tasks due in
            // that span, while the short sleep gives work on other threads real time to post its
            // results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        // The condition is checked once more after the loop so that a timeout fails with "timed
        // out" and not by falling through silently.
        assertTrue("timed out", condition())
    }

    /**
     * The default intent carries the first template and false for both flags; tests that need a
     * mode flag add it to this intent with putExtra.
     */
    private fun open(intent: Intent = LayerEditorActivity.createIntent(app, template(), false, false)): LayerEditorActivity {
        val activity = Robolectric.buildActivity(LayerEditorActivity::class.java, intent).setup().get()
        // Template loading is treated as done once the loading view is GONE; tests read layers and
        // rows only after this.
        await { activity.findViewById<View>(R.id.loading)!!.visibility == View.GONE }
        return activity
    }

    private fun LayerEditorActivity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        // Idling the main looper runs whatever the click posted, so menu and sub-menu changes are
        // visible as soon as tap returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Searches the stock for [query] and waits for its [count] items to be listed. */
    private fun LayerEditorActivity.searchStock(query: String, count: Int): EpoxyRecyclerView {
        val search = findViewById<SearchView>(R.id.stock_search)!!
        search.setText(query)
        // Setting the text alone does not search; the IME search action on the inner EditText is
        // what submits the query, as the keyboard key would.
        search.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val list = findViewById<EpoxyRecyclerView>(R.id.stock_list)!!
        // Both the exact adapter count and at least one laid-out child are needed, because callers
        // read getChildAt(0) straight after.
        await { list.adapter!!.itemCount == count && list.childCount > 0 }
        return list
    }

    /** The background the canvas shows under the layers. */
    private fun LayerEditorActivity.shownBackground(): Bitmap? =
        ((findViewById<LayerLayout>(R.id.layer_layout)!!.backgroundView as? ImageView)?.drawable as? BitmapDrawable)?.bitmap

    private fun LayerEditorActivity.savedImage(): Bitmap {
        // Saving ends with the activity finishing; after that the result code must be RESULT_OK,
        // and the "uri" extra is opened through the content resolver and decoded.
        await { isFinishing }
        val result = shadowOf(this)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val uri = result.resultIntent.getParcelableExtra("uri", Uri::class.java)!!
        return app.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
    }

    private fun near(expected: Int, actual: Int) =
        listOf(16, 8, 0).all { Math.abs((expected shr it and 0xFF) - (actual shr it and 0xFF)) <= 3 }

    @Test
    fun showsTheTemplatesLayers() {
        val activity = open()
        val shown = activity.findViewById<LayerLayout>(R.id.layer_layout)!!
        val layers = (0 until shown.childCount).map { shown.getChildAt(it) }.filterIsInstance<SnapLayerImageView>()
        // Only SnapLayerImageView children count, in child order, so the background view under the
        // layers does not appear in this list.
        assertEquals(listOf("cutout", "star"), layers.map { it.layerId })
        assertEquals(red, layers[0].bitmap!!.getPixel(0, 0))
        // One layer-list row per template layer, which the later tests use as their baseline of 2.
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount)
    }

    @Test
    fun aTemplateWhoseImageIsMissingIsReportedAndItsConceptsStillLoad() {
        // Only the background path changes, to a path this test expects to fail; every other field
        // of the first template is kept.
        val broken = template().copy(background = "magiccut/templates/images/missing.png")
        val intent = LayerEditorActivity.createIntent(app, broken, false, false)
        val activity = Robolectric.buildActivity(LayerEditorActivity::class.java, intent).setup().get()
        await { activity.findViewById<View>(R.id.loading)!!.visibility == View.GONE }
        assertEquals(app.getString(R.string.snapbg_load_error), ShadowToast.getTextOfLatestToast())
        // After the error toast, one row is still built, so the failing background does not stop
        // the other layer from loading.
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount)
    }

    @Test
    fun aShadowAndAFlipOnTheCutoutAreSaved() {
        // The premium flag is set before the activity is built, so save goes straight to the
        // result instead of the ad-or-paywall popup.
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        val activity = open()
        activity.tap(R.id.btn_transform)
        activity.tap(R.id.transform_flip_horizontal)
        activity.tap(R.id.btn_shadow)
        activity.tap(R.id.ic_shadow_below_right)
        activity.tap(R.id.btn_save)

        val saved = activity.savedImage()
        assertEquals(120, saved.width)
        // The saved image keeps the canvas size of 120 x 80.
        assertEquals(80, saved.height)
        // The cutout (x 40..69, y 20..59) is flipped: green on the left, red on the right.
        assertEquals(green, saved.getPixel(42, 30))
        assertEquals(red, saved.getPixel(67, 30))
        // Its shadow falls 14 px below and right, half black over the blue background.
        assertTrue(near(Color.rgb(0, 45, 100), saved.getPixel(80, 65)))
        // (100, 10) is clear of the cutout and its shadow, so it must still be the exact
        // background colour.
        assertEquals(blue, saved.getPixel(100, 10))
        // The concept layer stays where the template put it.
        assertEquals(Color.rgb(255, 210, 0), saved.getPixel(12, 12))
    }

    @Test
    fun theShadowsSwitchTakesTheShadowOffAndPutsItBack() {
        val activity = open()
        activity.tap(R.id.btn_shadow)
        val vm = activity.editorViewModel()
        // Opening the shadow sub-menu on its own already gives the selected item the BelowRight
        // shadow, before any option is tapped.
        assertEquals(LayerShadow.BelowRight, vm.selectedItem()!!.shadow)
        val switch = activity.findViewById<View>(R.id.sub_menu_shadow)!!.findViewById<View>(R.id.switch_on_off)!!
        // No looper idle follows these clicks, so the switch is expected to update the view model
        // synchronously.
        switch.performClick()
        assertEquals(LayerShadow.None, vm.selectedItem()!!.shadow)
        switch.performClick()
        assertEquals(LayerShadow.BelowRight, vm.selectedItem()!!.shadow)
    }

    @Test
    fun aQuarterTurnTurnsTheCutoutAboutItsCentre() {
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        val activity = open()
        activity.tap(R.id.btn_transform)
        activity.tap(R.id.transform_90)
        activity.tap(R.id.btn_save)

        val saved = activity.savedImage()
        // 30 x 40 turned clockwise is 40 x 30 (x 35..74, y 25..54): the left (red) half is now on top.
        assertEquals(red, saved.getPixel(55, 28))
        assertEquals(green, saved.getPixel(55, 50))
        assertEquals(blue, saved.getPixel(55, 22))
    }

    @Test
    fun anAdjustmentOfTheCutoutIsSaved() {
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        val activity = open()
        activity.tap(R.id.btn_adjust)
        val adjust = activity.findViewById<EditorSubmenuAdjustView>(R.id.sub_menu_adjust)!!
        // Each adjustment option is found by its LayerAdjust tag, so this click selects contrast
        // as the value the slider edits.
        adjust.findViewWithTag<View>(LayerAdjust.CONTRAST)!!.performClick()
        adjust.slider.value = 50f
        // Done is expected to close the sub-menu, which is checked next through its GONE
        // visibility.
        adjust.header.btnDone.performClick()
        assertEquals(View.GONE, adjust.visibility)
        activity.tap(R.id.btn_save)

        // Contrast +50 moves each channel of the cutout half as far again from 128.
        val saved = activity.savedImage()
        assertEquals(Color.rgb(255, 0, 0), saved.getPixel(42, 30))
        assertEquals(Color.rgb(0, 236, 26), saved.getPixel(67, 30))
        assertEquals(blue, saved.getPixel(100, 10))
    }

    @Test
    fun aGraphicShapeFromTheCatalogueIsInsertedAsALayer() {
        buyPremium()
        val activity = open()
        activity.tap(R.id.btn_graphic)
        val shapes = (activity.supportFragmentManager.findFragmentById(R.id.graphic_list) as GraphicShapeFragment).binding.rcvList
        // The shape list fills asynchronously; all three catalogue shapes must be laid out before
        // one is picked by URL.
        await { shapes.childCount == 3 }
        (0 until shapes.childCount).map { shapes.getChildAt(it) as GraphicItemView }.first { it.url.endsWith("shape_square.png") }.performClick()
        // The two template rows plus one for the inserted shape.
        await { activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount == 3 }
        activity.tap(R.id.btn_save)

        // The 24 x 24 square is centred on the canvas (x 48..71, y 28..51), over the cutout.
        val saved = activity.savedImage()
        assertEquals(Color.rgb(230, 0, 200), saved.getPixel(60, 40))
        assertEquals(Color.rgb(230, 0, 200), saved.getPixel(48, 28))
        assertEquals(red, saved.getPixel(45, 25))
    }

    @Test
    fun aCollectionBackgroundIsInsertedAsALayer() {
        // Backgrounds come from a separate base endpoint, which is pointed at the same local
        // server.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        val activity = open()
        activity.tap(R.id.btn_collection)
        // The backend's backgrounds (City/wall, Nature/grass, Nature/sea) under the built-in categories.
        val list = activity.findViewById<EpoxyRecyclerView>(R.id.rcv_list)!!
        await { list.adapter!!.itemCount == 3 && list.childCount > 0 }
        // The category row holds 16 entries in all, alongside the three backend backgrounds in the
        // list.
        assertEquals(16, activity.findViewById<EpoxyRecyclerView>(R.id.rcv_category)!!.adapter!!.itemCount)
        (list.getChildAt(0) as CollectionItemView).performClick()
        await { activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount == 3 }
        // The inserted background is appended, so it is the last layer, with the id the backend
        // gave it.
        assertEquals("wall-2", activity.editorViewModel().state.value.layers.last().item.id)
    }

    @Test
    fun theTextDialogsItemIsInsertedAsATextLayer() {
        val activity = open()
        activity.tap(R.id.btn_text)
        val dialog = activity.supportFragmentManager.findFragmentByTag("AddTextDialogFragment") as AddTextDialogFragment
        val styles = dialog.binding.rcvStylesShort
        // More than two children ensures that index 1 exists and is laid out before it is clicked.
        await { styles.childCount > 2 }
        // The second style of the short row, then the text, the start alignment and Done.
        styles.getChildAt(1).performClick()
        dialog.editText.setText("Hi")
        dialog.binding.gravityStart.performClick()
        dialog.binding.tvDone.performClick()
        await { activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount == 3 }
        // The expected item is the second short style with the typed text, size 40 and START or
        // TOP gravity, so a mismatch in any field fails the equality check.
        val expected = textStyleItems()[1].copy(text = "Hi", textSize = 40f, gravity = Gravity.START or Gravity.TOP)
        val layer = activity.editorViewModel().state.value.layers.last()
        assertEquals(expected, (layer.item as EditorMenuTextItem).textItem)
        // Inserting a text layer also selects it, which the outline check below relies on.
        assertEquals(layer.item.id, activity.editorViewModel().state.value.selectedId)
        // The dialog must be removed before the editor's own outline button is tapped.
        await { !dialog.isAdded }

        // The outline sub-menu starts a text layer at a third of its text size (8 at most).
        activity.tap(R.id.btn_outline)
        // A third of 40 is 13, above the cap, so the outline size becomes 8.
        assertEquals(LayerOutline.Default.copy(size = 8), activity.editorViewModel().selectedItem()!!.outline)
    }

    @Test
    fun theTextDialogsSeeAllShowsEveryStyleAndCancelInsertsNothing() {
        val activity = open()
        activity.tap(R.id.btn_text)
        val dialog = activity.supportFragmentManager.findFragmentByTag("AddTextDialogFragment") as AddTextDialogFragment
        val short = dialog.binding.rcvStylesShort
        // The dialog opens on the text field, with the keyboard panel.
        await { dialog.editText.hasFocus() }
        // The "See all" entry sits at the end of the short row, so the list is scrolled to its
        // last position to get it bound.
        short.scrollToPosition(short.adapter!!.itemCount - 1)
        await { (0 until short.childCount).any { (short.getChildAt(it) as TextView).text == "See all" } }
        (0 until short.childCount).map { short.getChildAt(it) as TextView }.last { it.text == "See all" }.performClick()
        // Showing the full list is expected to hide the keyboard panel and disable the text field.
        await { dialog.binding.llBottomList.visibility == View.VISIBLE }
        assertEquals(View.GONE, dialog.binding.llBottomKeyboard.visibility)
        assertFalse(dialog.editText.isEnabled)
        // Every style from textStyleItems must be bound as a child, not only counted by the
        // adapter.
        await { dialog.binding.rcvStyles.childCount == textStyleItems().size }

        dialog.binding.tvCancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Cancel leaves the layer list at the template's two rows.
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount)
    }

    @Test
    fun aStockSearchResultIsInsertedAsALayer() {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        buyPremium()
        val activity = open()
        activity.tap(R.id.btn_stock)
        // Four photos, then the collections (blue, green, red).
        val list = activity.findViewById<EpoxyRecyclerView>(R.id.stock_list)!!
        // Seven entries: the four photos followed by the three collections.
        await { list.adapter!!.itemCount == 7 }

        // The "red" query narrows the list to three entries, whose first is the photo with the id
        // red-apple.
        val apple = activity.searchStock("red", 3).getChildAt(0) as StockPhotoItemView
        assertEquals("red-apple", apple.item.id)
        assertEquals("Ana Lima", apple.binding.nameText.text.toString())
        apple.performClick()
        await { activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount == 3 }
        activity.tap(R.id.btn_save)

        // The 20 x 20 photo is centred on the canvas (x 50..69, y 30..49).
        val saved = activity.savedImage()
        assertEquals(Color.rgb(200, 20, 40), saved.getPixel(52, 32))
        assertEquals(Color.rgb(200, 20, 40), saved.getPixel(69, 49))
    }

    @Test
    fun theBackgroundSelectedFlagOpensTheColoursWhoseSwatchBecomesTheBackground() {
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, true)
        // ARG_BACKGROUND_SELECTED is added to the default intent; this test checks that it opens
        // the colour list and hides the stock list.
        val activity = open(LayerEditorActivity.createIntent(app, template(), false, false).putExtra(LayerEditorActivity.ARG_BACKGROUND_SELECTED, true))
        val colours = activity.findViewById<EpoxyRecyclerView>(R.id.background_colors)!!
        // More than two swatches ensures that the third, at index 2, can be clicked.
        await { colours.childCount > 2 }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.stock_list)!!.visibility)
        colours.getChildAt(2).performClick()
        // The canvas shows the picked colour under the layers.
        await { activity.shownBackground()?.getPixel(100, 10) == Color.parseColor("#FF3B30") }
        activity.tap(R.id.btn_save)
        assertEquals(Color.parseColor("#FF3B30"), activity.savedImage().getPixel(100, 10))
    }

    @Test
    fun theStockOpenFlagOpensTheStockListWhosePhotoBecomesTheBackground() {
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        buyPremium()
        // ARG_BACKGROUND_STOCK_OPEN opens the stock list with its search visible and the colour
        // list hidden.
        val activity = open(LayerEditorActivity.createIntent(app, template(), false, false).putExtra(LayerEditorActivity.ARG_BACKGROUND_STOCK_OPEN, true))
        val list = activity.findViewById<EpoxyRecyclerView>(R.id.stock_list)!!
        // Safe call on adapter: the list may have no adapter yet when polling starts.
        await { list.adapter?.itemCount == 7 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stock_search)!!.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.background_colors)!!.visibility)
        (activity.searchStock("red", 3).getChildAt(0) as StockPhotoItemView).performClick()
        // The apple fills the canvas under the layers, and no layer is added.
        await { activity.shownBackground()?.getPixel(0, 0) == Color.rgb(200, 20, 40) }
        assertEquals(2, activity.findViewById<LinearLayout>(R.id.layer_list)!!.childCount)
        activity.tap(R.id.btn_save)
        val saved = activity.savedImage()
        assertEquals(Color.rgb(200, 20, 40), saved.getPixel(100, 70))
        // (100, 70) is off the cutout, so it shows the photo, while (50, 30) lies in the cutout's
        // red half above it.
        assertEquals(red, saved.getPixel(50, 30))
    }

    @Test
    fun aFreeUsersSaveMeetsTheAdOrThePaywall() {
        // No premium flag and no buyPremium, so save is expected to show the popup tagged
        // SAVE_SOURCE instead of finishing.
        val activity = open()
        activity.tap(R.id.btn_save)
        val popup = activity.supportFragmentManager.findFragmentByTag(LayerEditorActivity.SAVE_SOURCE)!!
        assertFalse(activity.isFinishing)

        // Upgrading opens the paywall for this save; closing it unpaid saves nothing.
        popup.requireView().findViewById<View>(R.id.btnUpgrade)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The paywall intent names PremiumPlanActivity and passes SAVE_SOURCE as "source", while
        // the activity keeps a pending action for the interrupted save.
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPlanActivity::class.java.name, paywall.component!!.className)
        assertEquals(LayerEditorActivity.SAVE_SOURCE, paywall.getStringExtra("source"))
        assertNotNull(activity.pendingAction)
        // A cancelled result is delivered to the editor, which must stay open without saving.
        shadowOf(activity).receiveResult(paywall, Activity.RESULT_CANCELED, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // A fully watched ad unlocks the save.
        RewardedAdManager.nextAdWatched = true
        activity.tap(R.id.btn_save)
        activity.supportFragmentManager.findFragmentByTag(LayerEditorActivity.SAVE_SOURCE)!!
            .requireView().findViewById<View>(R.id.btnWatchAd)!!.performClick()
        // A width of 120 shows that the save finished with the full canvas.
        assertEquals(120, activity.savedImage().width)
    }
}
