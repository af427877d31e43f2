/*
 * Turns the adjust menu's 0..100 slider values into GPUImage filter parameters. The factory picks
 * a setter lambda by the filter's class, and adjust clamps and normalises the percentage before
 * calling it. A filter of any class not listed gets no adjuster.
 */
package ixvelio.app.remove.screen.photoeditor.adjustment

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter

/** Maps a slider percentage (0..100) onto the parameter range of its [filter]. */
class FilterAdjuster private constructor(val filter: GPUImageFilter, private val set: (Float) -> Unit) {
    /**
     * Clamping first keeps slider values outside 0..100 inside the filter's range; 150, for
     * example, becomes 1.0.
     */
    fun adjust(percentage: Float) = set(percentage.coerceIn(0f, 100f) / 100f)

    companion object {
        // This is linear interpolation, where p of 0 gives from and p of 1 gives to. Brightness at
        // 50 percent is -1 + 2 * 0.5 = 0.
        private fun range(p: Float, from: Float, to: Float) = from + (to - from) * p

        fun of(filter: GPUImageFilter): FilterAdjuster? = when (filter) {
            is GPUImageBrightnessFilter -> FilterAdjuster(filter) { filter.setBrightness(range(it, -1f, 1f)) }
            is GPUImageContrastFilter -> FilterAdjuster(filter) { filter.setContrast(range(it, 0f, 2f)) }
            is GPUImageSaturationFilter -> FilterAdjuster(filter) { filter.setSaturation(range(it, 0f, 2f)) }
            is GPUImageWhiteBalanceFilter -> FilterAdjuster(filter) { filter.setTemperature(range(it, 2000f, 8000f)) }
            is GPUImageSharpenFilter -> FilterAdjuster(filter) { filter.setSharpness(range(it, -4f, 4f)) }
            is GPUImageVignetteFilter -> FilterAdjuster(filter) { filter.setVignetteStart(range(it, 0f, 1f)) }
            else -> null
        }
    }
}
