/*
 * Tests the photo editor screen's tools end to end under Robolectric: adjust, filter, crop with
 * undo and redo, stickers and text. Each test writes a solid green photo to the process file,
 * opens the editor on it and waits for the cached bitmap and editor state. Tools are driven by
 * clicks or by selecting them directly, and effects are checked through the view model's history
 * or the layer views. Done sends the preview screen both the original uri and a result uri, and
 * the saved file is decoded to check pixels or size.
 */
package ixvelio.app.remove.screen.photoeditor

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import app.editor.callbacks.AdjustToolState
import app.editor.callbacks.FilterToolState
import app.editor.callbacks.GraphicToolState
import app.graphic.StickerGraphicView
import app.graphic.TextGraphicView
import ixvelio.app.remove.screen.photoeditor.text.TextMenuView
import ixvelio.app.remove.screen.photoeditor.text.input.TextInputDialogFragment
import graphicstate.GraphicIds
import org.junit.Assert.assertFalse
import com.canhub.cropper.CropImageView
import ixvelio.app.remove.screen.photoeditor.crop.CropItem
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import ixvelio.app.remove.screen.photoeditor.stickers.StickerListener
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItem
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItemFragment
import app.remove.core.ImageRepository
import com.google.android.material.tabs.TabLayout
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import jp.co.cyberagent.android.gpuimage.GPUImage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowFileImageDecoder
import testing.ShadowCropperTextureSize
import testing.waitFor
import java.io.File
import java.time.Duration
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class, ShadowCropperTextureSize::class], instrumentedPackages = ["com.canhub.cropper"])
class EditorActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search returning the first view of the given class, this view included; null if
     * none is found.
     */
    private fun <T : View> View.find(type: Class<T>): T? =
        if (type.isInstance(this)) type.cast(this) else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(type) }

    private val file = File(ImageRepository.processFilePath())

    /** The editor as the preview opens it, on a [width]×[height] photo, once its photo is loaded. */
    private fun open(width: Int, height: Int): EditorActivity {
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(90, 140, 60)) }
            .let { photo -> file.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        val intent = Intent(app, EditorActivity::class.java).putExtra("uri", Uri.fromFile(file)).putExtra("ARG_IS_SAMPLE_IMAGE", false)
        val activity = Robolectric.buildActivity(EditorActivity::class.java, intent).setup().get()
        // Both the cached bitmap and the editor state must exist before a tool can be driven.
        waitFor { activity.viewModel.cachedBitmap != null && activity.editorState != null }
        return activity
    }

    /** Done hands the edited photo to the preview; this is the saved result it passes. */
    private fun done(activity: EditorActivity): Bitmap {
        activity.findViewById<View>(R.id.done)!!.performClick()
        // Saving is asynchronous, so the test waits until a started activity is queued before
        // taking it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(EditorPreviewActivity::class.java.name, next.component!!.className)
        assertEquals(Uri.fromFile(file), next.getParcelableExtra<Uri>("uri"))
        // The saved result is read back from the file behind result_uri.
        return BitmapFactory.decodeFile(next.getParcelableExtra<Uri>("result_uri")!!.path)
    }

    @Test
    fun theAdjustSliderBrightensThePhotoThatDoneSaves() {
        val activity = open(60, 40)
        val adjust = activity.editorToolMenu.menuAdjust
        // The slider moves the first adjustment, brightness, from its middle.
        adjust.slider.value = 80f
        // The history's newest entry must record every adjustment's current value, showing the
        // slider change was committed.
        waitFor { activity.viewModel.history.current()?.state == AdjustToolState(adjust.getAdjust().map { it.value }) }
        assertEquals(80f, adjust.getAdjust().first().value)
        // The photo's red channel starts at 90, so a value above 120 shows the brightening reached
        // the saved file.
        assertTrue(Color.red(done(activity).getPixel(30, 20)) > 120)
    }

    @Test
    fun appliesAFilterAndDoneSavesTheFilteredPhotoForThePreview() {
        val activity = open(60, 40)
        // The sticker menu has the built-in tab, then the sticker list's (here the bundled one: no server).
        waitFor { activity.editorToolMenu.menuSticker.tabController.items.size == 2 }

        // The user opens the Trendy tab and taps Brightness.
        val menu = activity.editorToolMenu.menuFilter
        // Tab index 1 is the Trendy tab; filter views are found by their tag, which is the filter
        // item itself.
        menu.find(TabLayout::class.java)!!.getTabAt(1)!!.select()
        val brightness = menu.getAllFilters().first { it.name == "Brightness" }
        menu.findViewWithTag<View>(brightness)!!.performClick()
        waitFor { activity.viewModel.history.current()?.state == FilterToolState(brightness) }
        // The pick shows the intensity slider, at the filter's intensity.
        assertEquals(View.VISIBLE, activity.binding.sliderFilter.visibility)
        assertEquals(brightness.intensity, activity.binding.sliderFilter.value)

        val saved = done(activity)
        // The expected colour is rendered separately with GPUImage and the same filter on the
        // cached bitmap.
        val expected = GPUImage(app).apply { setFilter(brightness.filter) }.getBitmapWithFilterApplied(activity.viewModel.cachedBitmap!!)
        // Guards against a filter that leaves the colour unchanged, which would make the
        // comparison meaningless.
        assertNotEquals(Color.rgb(90, 140, 60), expected.getPixel(30, 20))
        val (a, b) = saved.getPixel(30, 20) to expected.getPixel(30, 20)
        // Each channel may differ by up to 3 between the editor's save path and the separate
        // render.
        assertTrue("saved ${Integer.toHexString(a)} vs ${Integer.toHexString(b)}",
            abs(Color.red(a) - Color.red(b)) <= 3 && abs(Color.green(a) - Color.green(b)) <= 3 && abs(Color.blue(a) - Color.blue(b)) <= 3)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSquareCropOfAWidePhotoKeepsItsHeightAndUndoRedoStepThroughIt() {
        val activity = open(300, 200)
        activity.onToolSelected(EditorTool.CROP)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the crop view's first layout
        val cropView = activity.photoEditorView.find(CropImageView::class.java)!!
        // Waits until the crop view reports the whole 300-pixel-wide image, meaning it has loaded
        // the photo.
        waitFor { cropView.wholeImageRect?.width() == 300 }
        // The 1:1 ratio item is found by the CropItem tag on the crop menu's touchable views.
        activity.editorToolMenu.menuCrop.touchables.first { (it.tag as? CropItem)?.label == "1:1" }.performClick()
        activity.findViewById<View>(R.id.tv_crop_apply)!!.performClick()
        // The square becomes the photo's new state.
        waitFor { activity.viewModel.history.current()?.uri != Uri.fromFile(file) }
        val cropped = activity.viewModel.history.current()!!.uri
        // Undo goes back to the whole photo, redo to the square.
        activity.binding.btnUndo.performClick()
        waitFor { activity.viewModel.history.current()?.uri == Uri.fromFile(file) }
        activity.binding.btnRedo.performClick()
        waitFor { activity.viewModel.history.current()?.uri == cropped }
        val saved = done(activity)
        // A square crop of a 300 by 200 photo keeps the full height, giving 200 by 200.
        assertEquals(200, saved.width)
        assertEquals(200, saved.height)
    }

    @Test
    fun closingTheCropAfterARatioReturnsToTheToolMenuWithThePhotoAsItWas() {
        val activity = open(300, 200)
        activity.onToolSelected(EditorTool.CROP)
        waitFor { activity.editorState?.tool == EditorTool.CROP }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.editorToolMenu.menuCrop.touchables.first { (it.tag as? CropItem)?.label == "1:1" }.performClick()
        activity.findViewById<View>(R.id.ic_crop_close)!!.performClick()
        // Closing the crop returns the editor to the FILTER tool, with the tool action bar hidden
        // and the bottom navigation shown.
        waitFor { activity.editorState?.tool == EditorTool.FILTER }
        assertEquals(View.GONE, activity.binding.toolActionBar.visibility)
        assertEquals(View.VISIBLE, activity.binding.bottomNavigation.visibility)
        // Picking a ratio without applying it leaves the current uri at the original file, and the
        // saved width stays 300.
        assertEquals(Uri.fromFile(file), activity.viewModel.currentUri())
        assertEquals(300, done(activity).width)
    }

    @Test
    fun aStickerTabShowsItsOwnStickersAndAPickReachesTheListener() {
        val activity = open(60, 40)
        activity.onToolSelected(EditorTool.STICKERS)
        val menu = activity.editorToolMenu.menuSticker
        waitFor { menu.tabController.items.size == 2 }
        var picked: StickerItem? = null
        menu.setStickerListener(object : StickerListener {
            override fun onStickerSelected(item: StickerItem) { picked = item }
        })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The second tab (the bundled list) is tapped: its page and its icon become the shown ones.
        menu.tabs.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(1, menu.pager.currentItem)
        assertTrue(menu.tabs.findViewHolderForAdapterPosition(1)!!.itemView.isSelected)
        val tab = menu.tabController.items[1]
        // The single resumed sticker fragment is the page being shown.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<StickerItemFragment>().single { it.isResumed }
        (page.view as ViewGroup).getChildAt(1).performClick()
        // The clicked child index matches the sticker index, so child 1 must deliver the tab's
        // second sticker.
        assertEquals(tab.stickers[1], picked)
    }

    /** The user opens the stickers and taps the first built-in one (the bundled circle); its layer. */
    private fun addFirstSticker(activity: EditorActivity): StickerGraphicView {
        activity.onToolSelected(EditorTool.STICKERS)
        waitFor { activity.editorToolMenu.menuSticker.tabController.items.size == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val page = activity.supportFragmentManager.fragments.filterIsInstance<StickerItemFragment>().single { it.isResumed }
        (page.view as ViewGroup).getChildAt(0).performClick()
        val graphics = activity.photoEditorView.graphicView
        waitFor { graphics.hasGraphic() }
        return graphics.graphicContainer.getChildAt(0) as StickerGraphicView
    }

    @Test
    fun aPickedStickerGoesOnThePhotoAsALayerThatItsCloseIconRemoves() {
        val activity = open(60, 40)
        val layer = addFirstSticker(activity)
        val graphics = activity.photoEditorView.graphicView
        val circle = app.assets.open("stickers/circle.png").use(BitmapFactory::decodeStream)
        // The layer holds the sticker's image and shows it.
        assertTrue(circle.sameAs(layer.bitmap))
        assertTrue(circle.sameAs((layer.objectView.drawable as BitmapDrawable).bitmap))
        // The first layer sits in the middle of the photo, and the history holds it.
        assertEquals(0f, layer.translationX)
        assertEquals(0f, layer.translationY)
        // The history records the graphic layers by id: one id after adding, none after the close
        // icon removes it.
        assertEquals(GraphicToolState(GraphicIds(listOf(layer.id))), activity.viewModel.history.current()?.state)
        layer.closeIconView.performClick()
        assertFalse(graphics.hasGraphic())
        assertEquals(GraphicToolState(GraphicIds(emptyList())), activity.viewModel.history.current()?.state)
    }

    @Test
    fun theRotateHandleTurnsAnEnlargedStickerAboutItsCentre() {
        val layer = addFirstSticker(open(60, 40))
        shadowOf(Looper.getMainLooper()).idle()
        // The centre is computed in screen coordinates so the rotate drag below can be placed
        // around it.
        val at = IntArray(2).also { layer.getLocationOnScreen(it) }
        val cx = at[0] + layer.width / 2f
        val cy = at[1] + layer.height / 2f
        // Builds an event with zero down and event times and no meta state and dispatches it
        // straight to the view.
        fun touch(view: View, action: Int, x: Float, y: Float) =
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
        // The sticker, already resized to twice its size, is touched, then its rotate handle is
        // dragged a quarter turn about the sticker's centre.
        layer.scaleX = 2f
        layer.scaleY = 2f
        // A tap on the layer's centre comes before the handle drag.
        touch(layer, MotionEvent.ACTION_DOWN, layer.width / 2f, layer.height / 2f)
        touch(layer, MotionEvent.ACTION_UP, layer.width / 2f, layer.height / 2f)
        val rotate = layer.findViewById<View>(R.id.ic_rotate)!!
        // The drag starts 100 pixels right of the centre and ends 100 pixels below it. With screen
        // y pointing down, that sweeps from 0° to 90°, and the doubled scale must not change the
        // angle.
        touch(rotate, MotionEvent.ACTION_DOWN, cx + 100f, cy)
        touch(rotate, MotionEvent.ACTION_MOVE, cx, cy + 100f)
        assertEquals(90f, layer.rotation, 0.5f)
    }

    @Test
    fun aTextTypedForAPickedStyleGoesOnThePhotoAsALayer() {
        val activity = open(320, 240)
        activity.onToolSelected(EditorTool.TEXT)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The user taps the bold style, types "Hi" and taps Done.
        activity.editorToolMenu.menuText.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<TextInputDialogFragment>().single()
        dialog.binding.edtText.setText("Hi")
        dialog.binding.btnDone.performClick()
        // The delay gives the dialog time to close and the text layer time to be added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val layer = activity.photoEditorView.graphicView.graphicContainer.getChildAt(0) as TextGraphicView
        assertEquals("Hi", layer.objectView.text.toString())
        // The layer's style builder must be the one at the picked index 1.
        assertEquals(TextMenuView.STYLES[1], layer.styleBuilder)
        // Done draws the layer over the photo through a Canvas, which Robolectric's legacy graphics leave blank.
    }
}
