/*
 * Tests the SnapBG flow around SnapBgMainActivity against a local BackendServer, to which both the
 * background and asset endpoints point from init. The home lists categories and templates, read
 * back through the view tags under home_categories. Picking a free template with a cutout opens
 * LayerEditorActivity, with the cutout's URI as the path of the template's cutout layer; a photo
 * with no cutout goes through DetectAndRemoveBackgroundActivity first, and a pro template shows a
 * free user the premium dialog. Given a category, the same activity acts as a category page that
 * reloads it, hands its result back on back, and keeps the given templates offline; the preview's
 * More button uses the page to return a picked template.
 */
package ixvelio.app.remove.snapbg.screen.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import android.net.ConnectivityManager
import errors.NoNetworkError
import ixvelio.app.remove.screen.home.HomeActivity
import ixvelio.app.remove.screen.picker.ImagePickerActivity
import ixvelio.app.remove.screen.preview.EditorPreviewActivity
import ui.templatecategory.TemplateCategoryFragment
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.data.template.TemplateLayer
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity
import ixvelio.app.remove.snapbg.screen.removebg.DetectAndRemoveBackgroundActivity
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import ixvelio.stub.BackendServer
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.ShadowFileImageDecoder
import testing.clickText
import paywall.PremiumDialogFragment
import prefs.PremiumStatus
import urls.AssetUrls

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowFileImageDecoder::class])
class SnapBgHomeTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new server per test instance, stopped in stop().
     */
    private val server = BackendServer.start(0)
    private val red = Color.rgb(220, 30, 30)

    init {
        // Set in the constructor, so both endpoints are in place before any activity in any test
        // is built.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        PremiumStatus.putString(app, AssetUrls.KEY_ASSET_ENDPOINT, server.baseUrl())
    }

    @After
    fun stop() = server.stop()

    /** Runs the main looper, letting its clock move, until [condition] holds (10 s at most). */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue("timed out", condition())
    }

    /** A 20 x 20 cutout: a red square on transparent. */
    private fun cutout(): RemovedImageData {
        // setPixels with stride 10 writes a 10 x 10 block at x 5..14 and y 5..14; the rest stays
        // transparent because a new ARGB_8888 bitmap starts all zero, so (10, 10) is red and (1,
        // 1) has alpha 0.
        val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { setPixels(IntArray(100) { red }, 0, 10, 5, 5, 10, 10) }
        // Written as a PNG to the cache directory so the cutout can be handed on as a file URI.
        val file = File(app.cacheDir, "cutout.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        return RemovedImageData(Uri.fromFile(file))
    }

    private fun open(intent: Intent): SnapBgMainActivity {
        val activity = Robolectric.buildActivity(SnapBgMainActivity::class.java, intent).setup().get()
        // The home counts as loaded once at least one category object is set as a tag under
        // home_categories.
        await { activity.shown<SnapBGHomeTemplateCategory>().isNotEmpty() }
        return activity
    }

    /**
     * Filters the collected tags by the reified type, so the same walk yields either the
     * categories or the templates on display.
     */
    private inline fun <reified T> Activity.shown(): List<T> = tags(findViewById(R.id.home_categories)!!).filterIsInstance<T>()

    private fun tags(v: View): List<Any> =
        listOfNotNull(v.tag) + if (v is ViewGroup) (0 until v.childCount).flatMap { tags(v.getChildAt(it)) } else emptyList()

    private fun Activity.pick(id: String) {
        // Looks up the shown template by id, then the view tagged with that object; first() fails
        // the test if no shown template has the id.
        findViewById<View>(R.id.home_categories)!!.findViewWithTag<View>(shown<Template>().first { it.id == id })!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theHomeListsTheBackendsCategoriesAndAFreeTemplateOpensTheEditorWithTheCutout() {
        val cutout = cutout()
        val home = open(Intent(app, SnapBgMainActivity::class.java).putExtra("data", cutout))
        assertEquals(listOf("Studio", "Paper", "Custom size"), home.shown<SnapBGHomeTemplateCategory>().map { it.titleName })
        // Four templates across the three categories, in the order they appear.
        assertEquals(listOf("t1", "t2", "t3", "t4"), home.shown<Template>().map { it.id })

        home.pick("t1")
        val started = shadowOf(home).nextStartedActivity
        assertEquals(LayerEditorActivity::class.java.name, started.component!!.className)
        val template = started.getSerializableExtra("data") as Template
        // single() also asserts that the template has exactly one cutout layer.
        assertEquals(cutout.objecturi.toString(), template.layers.single { it.type == TemplateLayer.TYPE_CUTOUT }.path)

        // The editor puts the user's cutout in the template's cutout layer.
        val editor = Robolectric.buildActivity(LayerEditorActivity::class.java, started).setup().get()
        await { editor.editorViewModel().state.value.layers.any { it.item.id == "cutout" } }
        val layer = editor.editorViewModel().state.value.layers.first { it.item.id == "cutout" }
        // Inside the 10 x 10 red block of the cutout.
        assertEquals(red, layer.source.getPixel(10, 10))
        // Outside the block, so the transparent background survives into the layer source.
        assertEquals(0, Color.alpha(layer.source.getPixel(1, 1)))
    }

    @Test
    fun theHomesSnapBgCardLeadsAPickedPhotoCutOutToTheTemplatesAndTheLayerEditor() {
        val launcher = Robolectric.buildActivity(HomeActivity::class.java).setup()
        clickText(launcher.get(), app.getString(R.string.home_snap_bg))
        val pick = shadowOf(launcher.get()).nextStartedActivity
        // The card's click starts the picker with the "snap_bg" service extra, and that intent is
        // reused to build the picker below.
        assertEquals("snap_bg", pick.getStringExtra("service"))
        // The launcher is torn down before the picker is built from its intent.
        launcher.pause().stop().destroy()

        // A dark subject on a light photo, picked for SnapBG: it is cut out, and the home opens on both.
        val dark = Color.rgb(40, 30, 90)
        // 40 x 40 light grey with a dark 20 x 20 block at 10..29 on both axes, giving the cut-out
        // step a clear subject.
        val bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(235, 235, 235)); setPixels(IntArray(400) { dark }, 0, 20, 10, 10, 20, 20) }
        val photo = Uri.fromFile(File(app.cacheDir, "subject.png").apply { outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) } })
        // The picker is given the media-read permissions, as a user who granted them would.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val picker = Robolectric.buildActivity(ImagePickerActivity::class.java, pick).setup().get()
        picker.onImagePicked(photo, false)
        // peek does not consume the started intent, so nextStartedActivity below still returns it.
        await { shadowOf(picker).peekNextStartedActivity() != null }
        val detect = shadowOf(picker).nextStartedActivity
        assertEquals(DetectAndRemoveBackgroundActivity::class.java.name, detect.component!!.className)
        val cutting = Robolectric.buildActivity(DetectAndRemoveBackgroundActivity::class.java, detect).setup().get()
        await { cutting.isFinishing }
        // The cutting activity's result is handed to the picker as the result of its detect
        // request.
        shadowOf(picker).receiveResult(detect, Activity.RESULT_OK, shadowOf(cutting).resultIntent)
        val opened = shadowOf(picker).nextStartedActivity
        // The home intent carries the original photo as data and the cutout as the "data" extra.
        assertEquals(photo, opened.data)
        val cutout = opened.getParcelableExtra<RemovedImageData>("data")!!

        val home = open(opened)
        home.pick("t1")
        val template = shadowOf(home).nextStartedActivity.getSerializableExtra("data") as Template
        assertEquals(cutout.objecturi.toString(), template.layers.single { it.type == TemplateLayer.TYPE_CUTOUT }.path)
        // The colour button opens the editor with ARG_BACKGROUND_SELECTED, so the editor has a
        // single layer, the cutout.
        home.findViewById<View>(R.id.btn_color)!!.performClick()
        val colour = shadowOf(home).nextStartedActivity
        assertTrue(colour.getBooleanExtra(LayerEditorActivity.ARG_BACKGROUND_SELECTED, false))
        val layer = Robolectric.buildActivity(LayerEditorActivity::class.java, colour).setup().get()
        await { layer.editorViewModel().state.value.layers.isNotEmpty() }
        val cut = layer.editorViewModel().state.value.layers.single().source
        // (20, 20) lies in the dark block, which the cut keeps, while (2, 2) lies in the light
        // background, which comes out fully transparent.
        assertEquals(dark, cut.getPixel(20, 20))
        assertEquals(0, Color.alpha(cut.getPixel(2, 2)))
    }

    @Test
    fun withoutACutoutThePhotoIsCutOutBeforeTheEditorOpens() {
        // This URI is only passed through to the detect intent; the cut-out result is supplied
        // directly below.
        val photo = Uri.parse("content://photos/1")
        val home = open(Intent(app, SnapBgMainActivity::class.java).setData(photo))
        home.pick("t1")
        val detect = shadowOf(home).nextStartedActivity
        assertEquals(DetectAndRemoveBackgroundActivity::class.java.name, detect.component!!.className)
        assertEquals(photo, detect.data)

        val cutout = cutout()
        // Delivers a cutout as if the detect activity had returned it, after which the home is
        // expected to open the editor.
        shadowOf(home).receiveResult(detect, Activity.RESULT_OK, Intent().putExtra("data", cutout))
        shadowOf(Looper.getMainLooper()).idle()
        val template = shadowOf(home).nextStartedActivity.getSerializableExtra("data") as Template
        // Here single() asserts that the template sent to the editor has exactly one layer, whose
        // path is the cutout.
        assertEquals(cutout.objecturi.toString(), template.layers.single().path)
    }

    @Test
    fun aProTemplateShowsAFreeUserThePremiumDialog() {
        val home = open(Intent(app, SnapBgMainActivity::class.java).putExtra("data", cutout()))
        home.pick("t2")
        // t2 is expected to be pro: with no premium set, picking it shows the dialog and starts
        // nothing.
        assertTrue(home.supportFragmentManager.fragments.any { it is PremiumDialogFragment })
        assertNull(shadowOf(home).nextStartedActivity)
    }

    /** Lays [list] out on a large screen and taps its item at [position]. */
    private fun tap(list: RecyclerView, position: Int) {
        // A RecyclerView with no measure or layout has no view holders, so
        // findViewHolderForAdapterPosition would return null without this pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Builds the activity without waiting; each caller waits for the state it needs.
     */
    private fun page(intent: Intent): SnapBgMainActivity = Robolectric.buildActivity(SnapBgMainActivity::class.java, intent).setup().get()

    private fun SnapBgMainActivity.templates(): RecyclerView = findViewById(R.id.rcvList)!!

    @Test
    fun seeAllOpensTheCategorysPageWhoseTemplatesOpenTheEditorWithTheCutout() {
        val cutout = cutout()
        val home = open(Intent(app, SnapBgMainActivity::class.java).putExtra("data", cutout))
        val studio = home.findViewById<View>(R.id.home_categories)!!.findViewWithTag<TextView>(home.shown<SnapBGHomeTemplateCategory>().first())!!
        (studio.parent as ViewGroup).getChildAt(1).let { assertEquals("See all", (it as Button).text.toString()); it.performClick() }
        val opened = shadowOf(home).nextStartedActivity
        // See all opens the page with the category under "KEY_CATEGORY".
        assertEquals("studio", (opened.getSerializableExtra("KEY_CATEGORY") as SnapBGHomeTemplateCategory).id)

        val page = page(opened)
        assertEquals("Studio", page.findViewById<TextView>(R.id.tvTitle)!!.text.toString())
        // The page loads both templates in the studio category.
        await { page.templates().adapter?.itemCount == 2 }
        tap(page.templates(), 0)
        val editor = shadowOf(page).nextStartedActivity
        assertEquals(LayerEditorActivity::class.java.name, editor.component!!.className)
        val template = editor.getSerializableExtra("data") as Template
        assertEquals("t1", template.id)
        assertEquals(cutout.objecturi.toString(), template.layers.single { it.type == TemplateLayer.TYPE_CUTOUT }.path)
    }

    @Test
    fun backReturnsTheCategoryOnlyWhenItGainedTemplates() {
        val full = open(Intent(app, SnapBgMainActivity::class.java).putExtra("data", cutout())).shown<SnapBGHomeTemplateCategory>().first()
        // A copy holding only the first template, so loading the page grows it back.
        val trimmed = full.copy(items = full.items!!.take(1))
        val grown = page(Intent(app, SnapBgMainActivity::class.java).putExtra("KEY_CATEGORY", trimmed))
        await { grown.templates().adapter?.itemCount == 2 }
        grown.findViewById<View>(R.id.ibBack)!!.performClick()
        assertTrue(grown.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(grown).resultCode)
        // Because the page gained templates, back returns RESULT_OK with the category and both
        // template ids.
        assertEquals(listOf("t1", "t2"), (shadowOf(grown).resultIntent.getSerializableExtra("data") as SnapBGHomeTemplateCategory).items!!.map { it.id })

        val same = page(Intent(app, SnapBgMainActivity::class.java).putExtra("KEY_CATEGORY", full))
        // With the full category, the page waits until loading finishes, and back then sets no
        // result intent.
        await { !(same.supportFragmentManager.fragments.single() as TemplateCategoryFragment).viewModel.loading.value }
        same.findViewById<View>(R.id.ibBack)!!.performClick()
        assertTrue(same.isFinishing)
        assertNull(shadowOf(same).resultIntent)
    }

    @Test
    fun offlineTheCategoryPageShowsTheCategoryItWasGivenAndReportsIt() {
        val given = SnapBGHomeTemplateCategory("paper", "Paper", "popular", listOf(Template(id = "t2", name = "Paper", width = 90, height = 90)))
        // Clearing the active network info makes the page see no network.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        val page = page(Intent(app, SnapBgMainActivity::class.java).putExtra("KEY_CATEGORY", given))
        val fragment = page.supportFragmentManager.fragments.single() as TemplateCategoryFragment
        await { fragment.viewModel.error.value != null }
        assertTrue(fragment.viewModel.error.value is NoNetworkError)
        // The error is a NoNetworkError, and the list still shows the one template it was given.
        assertEquals(1, page.templates().adapter!!.itemCount)
    }

    @Test
    fun thePreviewsMoreOpensTheTemplateListWhichReturnsTheTemplatePicked() {
        val preview = Robolectric.buildActivity(EditorPreviewActivity::class.java,
            Intent(app, EditorPreviewActivity::class.java).putExtra("uri", cutout().objecturi).putExtra("ARG_IS_SAMPLE_IMAGE", false)).setup().get()
        val menu = preview.binding.editorMenu.binding.menuTemplate
        // Three category tabs mean the template menu has loaded before More is tapped.
        await { menu.binding.categoryTab.tabCount == 3 }
        menu.binding.moreButton.performClick()
        val opened = shadowOf(preview).nextStartedActivity
        assertEquals(SnapBgMainActivity::class.java.name, opened.component!!.className)

        val list = page(opened)
        await { list.templates().adapter?.itemCount == 4 }
        // Opened from the preview, the page lists all four templates and three categories.
        assertEquals(3, list.findViewById<RecyclerView>(R.id.rcvCategory)!!.adapter!!.itemCount)
        tap(list.templates(), 0)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        val picked = shadowOf(list).resultIntent
        // The picked template comes back under "selectedTemplate", and the list finishes.
        assertEquals("t1", (picked.getSerializableExtra("selectedTemplate") as Template).id)
        assertTrue(list.isFinishing)

        // The list's result is handed back to the preview, whose view model must then hold t1 as
        // the selected template.
        shadowOf(preview).receiveResult(opened, Activity.RESULT_OK, picked)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("t1", preview.viewModel.uiState.value.selectedTemplate!!.id)
    }
}
