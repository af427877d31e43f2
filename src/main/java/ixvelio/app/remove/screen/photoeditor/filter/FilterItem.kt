package ixvelio.app.remove.screen.photoeditor.filter

import androidx.annotation.StringRes
import filters.FilterType
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

/**
 * One filter preset of the photo editor: its [type]'s GPU [filter], its title, and the slider
 * intensity (0..100) it starts at.
 */
class FilterItem(
    val name: String,
    @StringRes val title: Int,
    val type: FilterType,
    val defaultIntensity: Float = 100f,
) {
    @JvmField val filter: GPUImageFilter = type.create()

    /** Whether the slider sets this filter's strength. */
    val supportsIntensity: Boolean
        get() = type.intensity != null

    var intensity: Float = defaultIntensity
        private set

    /** Moves the slider to [percentage] (0..100): 0 leaves the photo, 100 is the full look. */
    fun applyIntensity(percentage: Float) {
        intensity = percentage
        type.intensity?.invoke(filter, percentage.coerceIn(0f, 100f) / 100f)
    }

    /** The filter slider's value, as the slider listener sets it. */
    fun setValue(value: Float) = applyIntensity(value)

    init {
        applyIntensity(defaultIntensity)
    }
}

/** One tab of the filter menu: its [title] and presets. */
class FilterTab(@StringRes val title: Int, val items: List<FilterItem>, val name: String = "") {
    /** The tab's first preset past the Original one, where the menu shows it from. */
    val thumbnail: FilterItem? get() = items.firstOrNull { it.type != FilterType.NONE }
}

/** The filter menu's tabs. */
class FilterMenu(val tabs: List<FilterTab>) {
    /** Every preset once, in tab order. */
    val allFilters: List<FilterItem>
        get() = tabs.flatMap { it.items }.distinct()
}

/** Told when the user picks a preset in the filter menu (null for none). */
interface FilterListener {
    fun onFilterSelected(item: FilterItem?) {}
}
