package ixvelio.app.remove.screen.photoeditor.adjustment

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * One adjustment of the photo editor's adjust menu: its GPU [filter], title and icon, and the
 * slider value (0..100) it starts at, where the photo is left as it is.
 */
class AdjustItem(
    val name: String,
    filter: GPUImageFilter,
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    val defaultValue: Float = 50f,
) {
    /** Null for a filter that has no slider. */
    val adjuster: FilterAdjuster? = FilterAdjuster.of(filter)

    /** The slider's value (0..100); setting it sets the filter's parameter from it. */
    var value: Float = defaultValue
        set(percentage) {
            field = percentage
            adjuster?.adjust(percentage)
        }

    /** Moves the slider to [percentage] (0..100) and sets the filter's parameter from it. */
    fun applyIntensity(percentage: Float) {
        value = percentage
    }

    init {
        applyIntensity(defaultValue)
    }
}
