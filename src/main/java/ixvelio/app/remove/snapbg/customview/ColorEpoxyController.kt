/*
 * Builds a row of colour swatches from a list of hex strings. The selected hex and the colour list
 * are delegated properties. A tap stores the hex as the selection and then passes it to the
 * callbacks. Each swatch is built in code as a square TextView, and its equality depends only on
 * its hex and selected flag.
 */
package ixvelio.app.remove.snapbg.customview

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel

/**
 * The row of colour swatches of the outline and shadow sub-menus. A tap selects the colour and
 * reports its hex through the callbacks; the selected swatch is marked.
 */
class ColorEpoxyController(
    private val editController: Boolean = false,
    private val showColorPicker: Boolean = false,
) : EpoxyController() {
    /**
     * Stays null until setCallbacks is called; a tap before then only changes the selection.
     */
    private var callbacks: ColorCallback? = null
    private var selected: String? by ColorChangeObserver(null, this, 0)
    var colors: List<String> by ColorChangeObserver(DEFAULT_COLORS, this, 1)

    fun setCallbacks(callbacks: ColorCallback) {
        this.callbacks = callbacks
        requestModelBuild()
    }

    fun setSelectedItem(hex: String?) {
        selected = hex
    }

    fun getSelectedItem(): String? = selected

    override fun buildModels() {
        colors.forEach { hex ->
            SwatchModel(hex, hex.equals(selected, true)) {
                selected = hex
                callbacks?.onColorSelected(hex)
            }.id(hex).addTo(this)
        }
    }

    private class SwatchModel(val hex: String, val isSelected: Boolean, val onTap: () -> Unit) : EpoxyModel<View>() {
        /**
         * The layout id is 0 because buildView creates the view in code.
         */
        override fun getDefaultLayout(): Int = 0

        /**
         * A fixed view type is returned, since the layout id of 0 cannot serve as one.
         */
        override fun getViewType(): Int = 1

        override fun buildView(parent: ViewGroup): View = TextView(parent.context).apply {
            // 32 dp in pixels; for example, a density of 2.0 gives 64 px.
            val size = (32 * resources.displayMetrics.density).toInt()
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
        }

        override fun bind(view: View) {
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, so
            // every entry in colors has to be a valid colour string.
            view.setBackgroundColor(Color.parseColor(hex))
            view.isSelected = isSelected
            (view as TextView).text = if (isSelected) "\u2713" else ""
            // Picks a readable tick colour: white, with luminance 1.0, gets a black tick, and
            // black, with luminance 0, gets a white one.
            view.setTextColor(if (Color.luminance(Color.parseColor(hex)) > 0.5f) Color.BLACK else Color.WHITE)
            view.setOnClickListener { onTap() }
        }

        /**
         * Equality leaves out onTap, so Epoxy rebinds a swatch only when its hex or its selected
         * state changes.
         */
        override fun equals(other: Any?) = other is SwatchModel && other.hex == hex && other.isSelected == isSelected

        override fun hashCode() = hex.hashCode() * 31 + isSelected.hashCode()
    }

    companion object {
        val DEFAULT_COLORS = listOf("#000000", "#FFFFFF", "#FF3B30", "#FF9500", "#FFCC00", "#34C759", "#007AFF", "#AF52DE")
    }
}
