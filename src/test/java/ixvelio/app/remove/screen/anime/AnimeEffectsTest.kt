/*
 * Drives the anime style flow under Robolectric against a stub backend. A 60×40 photo is written
 * as a PNG and the style screen is opened with it. A style is then tapped in the grid, and a free
 * style is rendered through the render-type sheet into the result screen. The helpers build on
 * each other: startStyles feeds openStyles, which renderFreeStyle uses together with tapEffect, so
 * each test starts from the step it needs. Each test instance has its own server, and the render
 * limit set on AnimeEndpoints is put back after each test. Checks cover category listing, the
 * offline and rate-limit popups, the paywall, save counters, the enhance offer, and undo, redo and
 * compare.
 */
package ixvelio.app.remove.screen.anime

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.text.format.DateUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.popup.TooltipPopup
import androidx.appcompat.app.AlertDialog
import app.dialog.RenderTypeSheet
import app.remove.core.ImageRepository
import com.airbnb.epoxy.EpoxyRecyclerView
import data.BackgroundDataSource
import enhance.EnhancePopupFragment
import android.content.DialogInterface
import ixvelio.app.remove.screen.enhance.EnhanceImageActivity
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.anime.effects.EffectSelectionActivity
import ixvelio.app.remove.screen.anime.effects.EffectsFragment
import ixvelio.app.remove.screen.anime.result.QuaroVikActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.stub.AnimeEndpoints
import ixvelio.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import prefs.PremiumStatus
import quarovik.AnimeImageResultFragment
import rewards.RewardedAdManager
import testing.waitFor
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AnimeEffectsTest {
    /**
     * Application context used for PremiumStatus reads and writes, the cache dir that holds the
     * picked file, string lookups and the connectivity shadow.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A stub backend per test instance; its baseUrl() is stored under KEY_BASE_ENDPOINT before a
     * screen opens, and stop() shuts it down.
     */
    private val server = BackendServer.start(0)
    /**
     * Blue 60×40 photo with a 20×20 yellow square. setPixels with stride 20 at x 20, y 10 fills x
     * 20–39 and y 10–29, so (5,5) is plain background and (20,20) lies on the square's left edge.
     */
    private val photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.rgb(90, 160, 220))
        setPixels(IntArray(20 * 20) { Color.rgb(240, 200, 40) }, 0, 20, 20, 10, 20, 20)
    }

    @After
    fun stop() {
        // rendersPerWindow is set on AnimeEndpoints itself rather than on this test's server, so
        // the 0 from aRateLimitedRenderShowsTheWait would carry into later tests unless it is put
        // back to 20 here.
        AnimeEndpoints.rendersPerWindow = 20
        server.stop()
    }

    /** Opens the style screen as the picker does, with a PNG the test wrote. */
    private fun startStyles(): EffectSelectionActivity {
        // Written before the activity is built, so the screen's first request goes to this test's
        // server.
        PremiumStatus.putString(app, BackgroundDataSource.KEY_BASE_ENDPOINT, server.baseUrl())
        // PNG is lossless, so the file holds exactly the colours that the later pixel checks
        // compare the render against.
        val file = File(app.cacheDir, "picked.png").also { f -> f.outputStream().use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        // Marks the input as a selected photo, not a sample, given by the file's Uri.
        val intent = Intent(app, EffectSelectionActivity::class.java).putExtra("extra_is_photo_selected", true)
            .putExtra("ARG_IS_SAMPLE_IMAGE", false).putExtra("uri", Uri.fromFile(file))
        // setup() takes the activity through create, start and resume, so its loading has begun by
        // the time this returns.
        return Robolectric.buildActivity(EffectSelectionActivity::class.java, intent).setup().get()
    }

    /**
     * Categories arrive from the backend after setup(), so tests that need the grid poll until the
     * view model holds at least one.
     */
    private fun openStyles(): EffectSelectionActivity =
        startStyles().also { activity -> waitFor { activity.viewModel.state.value.categories.isNotEmpty() } }

    /** Taps the style named [name] on the first page ("All"). */
    private fun EffectSelectionActivity.tapEffect(name: String) {
        // The EffectsFragment pages are attached by the view pager only after categories load, so
        // this waits until one has a view.
        waitFor { supportFragmentManager.fragments.any { it is EffectsFragment && it.view != null } }
        // The first attached EffectsFragment's root view is the grid itself, hence the cast.
        val grid = supportFragmentManager.fragments.filterIsInstance<EffectsFragment>().first().requireView() as EpoxyRecyclerView
        // The grid is not sized by a real window, so each poll measures and lays it out at
        // 1080×4000. This lets it bind child views for the models that have arrived, until one
        // shows the wanted name.
        waitFor {
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            grid.layout(0, 0, 1080, 4000)
            (0 until grid.childCount).any { grid.getChildAt(it).findViewById<TextView>(R.id.effect_name)!!.text == name }
        }
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.effect_name)!!.text == name }.performClick()
        // Runs the work the click posted on the main looper, so any sheet, paywall or activity
        // start it triggers has happened before the caller checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Picks a free style, watches the ad for a fast render, and opens the result screen the style screen asks for. */
    private fun renderFreeStyle(): QuaroVikActivity {
        val styles = openStyles()
        // Closes the first-run tutorial before tapping, as a user would have.
        styles.viewModel.closeTutorial()
        styles.tapEffect("Ink")
        // Tapping a free style shows the RenderTypeSheet; its view exists only after the fragment
        // transaction runs, hence the wait.
        waitFor { styles.supportFragmentManager.findFragmentByTag("RenderTypeSheet")?.view != null }
        val sheet = styles.supportFragmentManager.findFragmentByTag("RenderTypeSheet") as RenderTypeSheet
        // Makes the next rewarded ad count as watched, so the create button goes ahead with the
        // fast render.
        RewardedAdManager.nextAdWatched = true
        sheet.requireView().findViewById<View>(R.id.create_anime)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The style screen starts QuaroVikActivity rather than showing the result itself; that
        // intent is built here so its extras reach the result screen.
        val next = shadowOf(styles).nextStartedActivity
        assertEquals(QuaroVikActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(QuaroVikActivity::class.java, next).setup().get()
    }

    /**
     * The stub serves styles in three categories, and the screen puts "All" ahead of them. The
     * pager gets one page per category, four in all. Pressing OK on the tutorial hides it and
     * stores the flag that marks it as shown.
     */
    @Test
    fun listsTheBackendsStylesByCategoryWithAllFirst() {
        val activity = openStyles()
        val categories = activity.viewModel.state.value.categories
        assertEquals(listOf("All", "Classic", "Warm", "Cool"), categories.map { it.category })
        // Only styles with the v2 model are listed; "All" also holds the one without a category.
        assertEquals(listOf("ink", "cel", "sunset", "sakura", "night", "sketch"), categories[0].effects.map { it.id })
        assertEquals(4, activity.binding.viewPager.adapter!!.itemCount)
        // The tutorial appears after loading, so the test polls for it before pressing OK.
        waitFor { activity.tutorialView?.root?.visibility == View.VISIBLE }
        activity.tutorialView!!.ok.performClick()
        waitFor { activity.tutorialView!!.root.visibility == View.GONE }
        assertTrue(PremiumStatus.getBoolean(app, "SHOWN_ANIME_STYLE_SELECTION_TUTORIAL", false))
    }

    /**
     * With no active network, the screen shows the network popup instead of a list: the categories
     * stay empty and the progress indicator is hidden.
     */
    @Test
    fun offlineTheStyleScreenShowsTheNetworkPopup() {
        shadowOf(app.getSystemService(ConnectivityManager::class.java)!!).setActiveNetworkInfo(null)
        val activity = startStyles()
        // The dialog is shown asynchronously, so the test polls until the latest dialog is an
        // AlertDialog that is showing.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.popup_error_network_body), popup.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertTrue(activity.viewModel.state.value.categories.isEmpty())
        assertEquals(View.GONE, activity.binding.progress.visibility)
    }

    /**
     * Sunset sits on the All page. For a user without premium, tapping it starts
     * PremiumPlanActivity with the select_anime_effect source.
     */
    @Test
    fun aPremiumStyleOpensThePaywallForAFreeUser() {
        val activity = openStyles()
        activity.viewModel.closeTutorial()
        activity.tapEffect("Sunset")
        val paywall = shadowOf(activity).nextStartedActivity
        assertEquals(PremiumPlanActivity::class.java.name, paywall.component!!.className)
        assertEquals("select_anime_effect", paywall.getStringExtra("source"))
    }

    /**
     * Renders the free Ink style, then checks the rendered file, the save counter, the enhance
     * popup's offer count and the limit icon.
     */
    @Test
    fun aFreeStyleIsRenderedByTheBackendSavedAndCounted() {
        val result = renderFreeStyle()
        // currentImage stays null until the render arrives; once set, its path is a file
        // BitmapFactory can decode.
        waitFor { result.viewModel.state.value.currentImage != null }
        val rendered = BitmapFactory.decodeFile(result.viewModel.state.value.currentImage!!.path)
        // The render keeps the photo's 60×40 size but changes its colours, checked at (5,5) in the
        // blue background.
        assertEquals(photo.width to photo.height, rendered.width to rendered.height)
        assertNotEquals(photo.getPixel(5, 5), rendered.getPixel(5, 5))
        // The border between the two colours is drawn dark.
        assertTrue(Color.red(rendered.getPixel(20, 20)) < 40)

        // The counter reads 3 before any save and 2 after the first, so it shows how many of three
        // saves are left.
        assertEquals("3", result.binding.shareSave.counterView.text.toString())
        // The enhance popup was offered once, two days ago: this save offers it again; after 3 offers it is not offered.
        PremiumStatus.putInt(app, 1, EnhancePopupFragment.KEY_COUNT)
        val twoDaysAgo = System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS
        PremiumStatus.putLong(app, EnhancePopupFragment.KEY_LAST_TIME, twoDaysAgo)
        result.binding.shareSave.saveLayout.performClick()
        // Saving is asynchronous, so the stored save count, the counter text and the offer count
        // are each polled in turn.
        waitFor { PremiumStatus.getInt(app, "SAVED_ANIME_IMAGE_COUNT") == 1 }
        waitFor { result.binding.shareSave.counterView.text.toString() == "2" }
        waitFor { PremiumStatus.getInt(app, EnhancePopupFragment.KEY_COUNT) == 2 }
        // With the offer count at 3 and the same two-day-old date, the second save must leave the
        // count at 3.
        PremiumStatus.putInt(app, 3, EnhancePopupFragment.KEY_COUNT)
        PremiumStatus.putLong(app, EnhancePopupFragment.KEY_LAST_TIME, twoDaysAgo)
        result.binding.shareSave.saveLayout.performClick()
        waitFor { PremiumStatus.getInt(app, "SAVED_ANIME_IMAGE_COUNT") == 2 }
        assertEquals(3, PremiumStatus.getInt(app, EnhancePopupFragment.KEY_COUNT))
        // single() proves exactly one EnhancePopupFragment is attached, so the second save added
        // none. Its neutral button starts EnhanceImageActivity.
        val popup = result.supportFragmentManager.fragments.filterIsInstance<EnhancePopupFragment>().single()
        (popup.dialog as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EnhanceImageActivity::class.java.name, shadowOf(result).nextStartedActivity.component!!.className)

        // At today's limit the diamond takes the counter's place.
        PremiumStatus.putInt(app, 3, "SAVED_ANIME_IMAGE_COUNT")
        // The screen reacts to the stored count with no further save, so the test polls until the
        // share icon is visible.
        waitFor { result.binding.shareSave.shareIcon.visibility == View.VISIBLE }
        assertEquals(View.GONE, result.binding.shareSave.counterView.visibility)
    }

    /**
     * Each refresh adds a render to the history. Undo and redo move currentImage along it, and
     * holding compare swaps in the photo.
     */
    @Test
    fun renderingAgainAddsToTheHistoryThatUndoRedoAndCompareWalk() {
        TooltipPopup.shownTooltips.clear() // process-wide: another test may have left one shown
        val result = renderFreeStyle()
        // The first render makes a history of one entry.
        waitFor { result.viewModel.state.value.history.size == 1 }
        // The first render points at refresh with a tooltip, whose close button dismisses it.
        waitFor { TooltipPopup.shownTooltips.isNotEmpty() }
        // The tooltip is a PopupWindow, so it is the latest one the shadow application recorded.
        val tooltip = shadowOf(app).latestPopupWindow
        tooltip.contentView.findViewById<View>(R.id.btnClose)!!.performClick()
        // Closing it both hides the window and empties the process-wide set of shown tooltips.
        assertTrue(!tooltip.isShowing && TooltipPopup.shownTooltips.isEmpty())
        result.binding.btnRefresh.performClick()
        waitFor { result.viewModel.state.value.history.size == 2 }
        val image = result.supportFragmentManager.findFragmentByTag(QuaroVikActivity.IMAGE_TAG) as AnimeImageResultFragment
        val (first, second) = result.viewModel.state.value.history
        // At the newest entry undo is enabled and redo is not; after one undo, at the oldest
        // entry, the reverse holds.
        waitFor { image.binding.btnUndo.isEnabled && !image.binding.btnRedo.isEnabled }
        image.binding.btnUndo.performClick()
        waitFor { result.viewModel.state.value.currentImage == first && image.binding.btnRedo.isEnabled && !image.binding.btnUndo.isEnabled }
        image.binding.btnRedo.performClick()
        waitFor { result.viewModel.state.value.currentImage == second }

        // Holding compare shows the photo; letting go shows the result again.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        // While compare is held, currentImage's path is the state's fallbackPath; the ACTION_UP
        // ten milliseconds later puts the second render back.
        image.binding.btnCompare.dispatchTouchEvent(down)
        assertEquals(result.viewModel.state.value.fallbackPath, result.viewModel.state.value.currentImage!!.path)
        image.binding.btnCompare.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1f, 1f, 0))
        assertEquals(second, result.viewModel.state.value.currentImage)

        // Close finishes the screen with a result intent whose extra_close is true.
        result.binding.btnClose.performClick()
        waitFor { result.isFinishing }
        assertTrue(shadowOf(result).resultIntent.getBooleanExtra("extra_close", false))
    }

    /**
     * With rendersPerWindow at 0 the stub refuses the render. The popup body is the rate-limit
     * string formatted with the wait, and no image is set.
     */
    @Test
    fun aRateLimitedRenderShowsTheWait() {
        AnimeEndpoints.rendersPerWindow = 0
        val result = renderFreeStyle()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.popup_error_rate_limit_body, "10m0s"),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals(null, result.viewModel.state.value.currentImage)
    }
}
