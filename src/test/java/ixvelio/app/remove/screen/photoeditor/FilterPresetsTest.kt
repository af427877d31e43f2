/*
 * Checks filter presets from the menu tap down to the rendered pixel. Each pick builds a fresh
 * filter menu with one extra tab, taps the preset's button, and renders the chosen filter through
 * the shared SnapGPUImageView onto an 8×8 photo of rgb(200, 100, 50). Because the photo is one
 * flat colour, a single pixel shows the filter's whole effect. The view model test waits until
 * there is a thumbnail for each preset, then decodes one of them from its path.
 */
package ixvelio.app.remove.screen.photoeditor

import android.graphics.Bitmap
import android.graphics.Color
import android.view.ContextThemeWrapper
import editor.DefaultFilters
import filters.FilterType
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.SnapGPUImageView
import ixvelio.app.remove.screen.photoeditor.filter.FilterItem
import ixvelio.app.remove.screen.photoeditor.filter.FilterListener
import ixvelio.app.remove.screen.photoeditor.filter.FilterMenu
import ixvelio.app.remove.screen.photoeditor.filter.FilterMenuView
import ixvelio.app.remove.screen.photoeditor.filter.FilterTab
import ixvelio.app.remove.screen.photoeditor.filter.FilterViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.waitFor

/** The photo editor's filter presets, picked in the filter menu and shown on the live preview (the screen waits for the preview). */
@RunWith(RobolectricTestRunner::class)
class FilterPresetsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val view = SnapGPUImageView(context, null)
    /**
     * One flat colour, so the pixel at (3, 3) stands for the whole image.
     */
    private val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 100, 50)) }
    private val brightness = FilterItem("Brightness", R.string.editor_tool_filter_brightness, FilterType.BRIGHTNESS, 60f)
    private val grayscale = FilterItem("Gray Scale", R.string.editor_tool_filter_grayscale, FilterType.GRAYSCALE, 69f)

    /**
     * Returns the colour at (3, 3) after the filter picked through the menu has been rendered.
     */
    private fun pick(item: FilterItem): Int {
        val menu = FilterMenuView(ContextThemeWrapper(context, R.style.Theme_IxveLio))
        var picked: FilterItem? = null
        menu.setFilterListener(object : FilterListener {
            override fun onFilterSelected(item: FilterItem?) { picked = item }
        })
        // Tab 0 is the default original tab. The tab at index 1 holds the original and both test
        // presets.
        menu.setFilterMenu(FilterMenu(listOf(DefaultFilters.ORIGINAL_TAB, FilterTab(R.string.editor_tool_filter_tab_trendy, listOf(DefaultFilters.ORIGINAL, brightness, grayscale)))))
        // Child 0 of the menu is expected to be its TabLayout. Selecting index 1 shows the test
        // tab's items.
        menu.getChildAt(0).let { (it as com.google.android.material.tabs.TabLayout).getTabAt(1)!!.select() }
        // Child 1 holds the item row as its first child. Each button's tag is the FilterItem it
        // stands for, which is how the wanted button is found.
        val row = (menu.getChildAt(1) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        (0 until row.childCount).map { row.getChildAt(it) }.first { it.tag == item }.performClick()
        // Both the listener and the menu's own filter field must hold the very same object, not an
        // equal copy.
        assertSame(item, picked)
        assertSame(item, menu.filter)
        view.filter = item.filter
        return view.renderBitmap(photo).getPixel(3, 3)
    }

    @Test
    fun aPresetAtFullIntensityChangesThePixelsAsItsParametersSayAndAtZeroLeavesThem() {
        // Set before the pick, so the filter that is rendered is built at full strength.
        brightness.applyIntensity(100f)
        // Full brightness adds 0.5 to each channel.
        assertEquals(Color.rgb(255, 228, 178), pick(brightness))
        // At zero the pixel must come back as the untouched photo.
        brightness.setValue(0f)
        assertEquals(Color.rgb(200, 100, 50), pick(brightness))
    }

    @Test
    fun aPresetWithoutStrengthAppliesInFullAndTheOriginalLeavesThePhoto() {
        assertFalse(grayscale.supportsIntensity)
        val grey = pick(grayscale)
        // Equal red and blue are taken as the sign of grey, since the photo's own red and blue
        // differ (200 and 50).
        assertEquals(Color.red(grey), Color.blue(grey))
        assertNotEquals(Color.rgb(200, 100, 50), grey)
        assertEquals(Color.rgb(200, 100, 50), pick(DefaultFilters.ORIGINAL))
    }

    @Test
    fun theViewModelMakesAThumbnailPerPreset() {
        val viewModel = FilterViewModel(context)
        viewModel.loadThumbnails(photo, listOf(brightness, grayscale))
        // Thumbnails are made in the background. The map is complete once it has one entry per
        // preset, and its entries are keyed by the item's name.
        waitFor { viewModel.intensityFlow.value.size == 2 }
        val thumb = android.graphics.BitmapFactory.decodeFile(viewModel.intensityFlow.value.getValue("Gray Scale").path)
        assertEquals(Color.red(thumb.getPixel(1, 1)), Color.blue(thumb.getPixel(1, 1)))
    }
}
