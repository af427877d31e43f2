/*
 * Holds the colour list, the chosen colour and the callbacks, and rebuilds the row whenever any of
 * them is set. Each build puts the custom-colour button first, then one swatch per colour. Tapping
 * a swatch, directly or through onColorClick, first marks it chosen and then reports it, so the
 * row and the listener agree.
 */
package ixvelio.app.remove.screen.photoeditor.text.input

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.R

/** The text dialog's colour row: the custom colour button, then a swatch a colour, the chosen one marked. */
class TextColorEpoxyController : EpoxyController() {
    interface Callbacks {
        fun onColorItemSelected(color: String)
        fun onColorPickerItemClicked()
    }

    private var colors: List<String> = emptyList()
    private var selected: String? = null
    private var callbacks: Callbacks? = null

    fun setColors(colors: List<String>) {
        this.colors = colors
        // Each setter requests a new build, so the row always matches the latest list, selection
        // and callbacks.
        requestModelBuild()
    }

    fun setCallbacks(callbacks: Callbacks) {
        this.callbacks = callbacks
        requestModelBuild()
    }

    /**
     * Null leaves every swatch unmarked.
     */
    fun setSelectedItem(color: String?) {
        selected = color
        requestModelBuild()
    }

    override fun buildModels() {
        // The picker always comes first, under the fixed id "picker".
        PickerModel { callbacks?.onColorPickerItemClicked() }.id("picker").addTo(this)
        for (color in colors) {
            // The match ignores case: with "#FF0000" selected, a "#ff0000" entry is marked.
            ColorModel(color, color.equals(selected, ignoreCase = true)) {
                setSelectedItem(color)
                callbacks?.onColorItemSelected(color)
            }.id(color).addTo(this)
        }
    }

    /**
     * Equality covers only the colour and the mark, so a rebuild that creates a fresh click lambda
     * does not force a rebind.
     */
    private class ColorModel(val color: String, val chosen: Boolean, val click: () -> Unit) : EpoxyModel<TextColorItemView>() {
        override fun getDefaultLayout() = R.layout.editor_text_color_item_view

        override fun buildView(parent: ViewGroup) = TextColorItemView(parent.context).apply {
            // The swatch is a square of SWATCH_DP scaled to the screen: at density 2.0, 36 dp
            // gives 72 px.
            val size = (SWATCH_DP * parent.resources.displayMetrics.density).toInt()
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
        }

        override fun bind(view: TextColorItemView) {
            view.color = color
            view.isItemSelected = chosen
            view.clickListener = View.OnClickListener { click() }
            // updateUi runs last, after the colour, the mark and the listener have all been set.
            view.updateUi()
        }

        override fun equals(other: Any?) = other is ColorModel && other.color == color && other.chosen == chosen
        override fun hashCode() = color.hashCode() * 31 + chosen.hashCode()
    }

    companion object {
        private const val SWATCH_DP = 36

        /** A swatch [v] tapped (DispatchClickListener 22): its colour becomes the chosen one. */
        @JvmStatic
        fun onColorClick(controller: TextColorEpoxyController, v: View) {
            val color = (v as TextColorItemView).color
            // Marks the colour before reporting it, in the same order as a direct swatch tap.
            controller.setSelectedItem(color)
            controller.callbacks?.onColorItemSelected(color)
        }
    }

    private class PickerModel(val click: () -> Unit) : EpoxyModel<TextView>() {
        override fun getDefaultLayout() = android.R.layout.simple_list_item_1

        override fun buildView(parent: ViewGroup) = TextView(parent.context).apply {
            // Same square size as a swatch, so the picker lines up with the colours.
            val size = (SWATCH_DP * parent.resources.displayMetrics.density).toInt()
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
            gravity = Gravity.CENTER
        }

        override fun bind(view: TextView) {
            view.setText(R.string.editor_text_custom_color)
            view.setOnClickListener { click() }
        }
    }
}
