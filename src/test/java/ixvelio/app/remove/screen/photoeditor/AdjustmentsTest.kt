/*
 * Renders a 4 by 4 photo through the editor's live preview view with brightness and saturation
 * adjustments. It checks the starting values and slider-driven changes against expected pixel
 * colours. Each render rebuilds the filter group from both items' current filters, so intensity
 * changes made in a test apply to the next render.
 */
package ixvelio.app.remove.screen.photoeditor

import android.graphics.Bitmap
import android.graphics.Color
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.SnapGPUImageView
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustItem
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The photo editor's adjustments, as the editor sets them on its live preview (the screen waits for the preview). */
@RunWith(RobolectricTestRunner::class)
class AdjustmentsTest {
    private val view = SnapGPUImageView(RuntimeEnvironment.getApplication(), null)
    private val photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(200, 100, 50)) }
    private val brightness = AdjustItem("Brightness", GPUImageBrightnessFilter(), R.string.editor_tool_adjustment_brightness, 0)
    private val saturation = AdjustItem("Saturation", GPUImageSaturationFilter(), R.string.editor_tool_adjustment_saturation, 0)

    private fun render(): Int {
        // mapNotNull drops any item whose adjuster is null, so only adjustments that have a filter
        // are chained.
        view.filter = GPUImageFilterGroup(listOf(brightness, saturation).mapNotNull { it.adjuster?.filter })
        return view.renderBitmap(photo).getPixel(1, 1)
    }

    @Test
    fun atTheirStartingValuesTheAdjustmentsLeaveThePhoto() {
        assertEquals(Color.rgb(200, 100, 50), render())
    }

    @Test
    fun eachAdjustmentChangesThePixelsAsItsSliderSays() {
        // Full brightness adds 1 to every channel: white.
        brightness.applyIntensity(100f)
        assertEquals(Color.WHITE, render())
        // No saturation leaves each pixel's luminance as grey.
        brightness.applyIntensity(50f)
        saturation.applyIntensity(0f)
        val grey = render()
        assertEquals(Color.red(grey), Color.green(grey))
        assertEquals(Color.green(grey), Color.blue(grey))
        // Luminance weights give 200·0.2125 + 100·0.7154 + 50·0.0721 ≈ 117.6, and the test allows
        // an error of 1.
        assertEquals(200 * 0.2125 + 100 * 0.7154 + 50 * 0.0721, Color.red(grey).toDouble(), 1.0)
    }
}
