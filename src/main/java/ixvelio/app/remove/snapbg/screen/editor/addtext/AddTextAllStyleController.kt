/*
 * An Epoxy controller that turns a list of TextItem styles into square preview cells. Each setter
 * stores its value and asks for a rebuild. buildModels emits one model per style, keyed by its id,
 * and marks the one whose id equals selectedId. The nested model builds its TextView in code.
 */
package ixvelio.app.remove.snapbg.screen.editor.addtext

import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem
import textstyle.applyFont

/** The text dialog's full grid of styles: each shows "Aa" in its look; a tap picks it, the picked one is framed. */
open class AddTextAllStyleController : EpoxyController() {
    private var items: List<TextItem> = emptyList()
    /**
     * Null until setSelectedId is called, so at first no cell is framed.
     */
    private var selectedId: String? = null
    private var callbacks: ((TextItem) -> Unit)? = null

    fun setItems(items: List<TextItem>) {
        this.items = items
        requestModelBuild()
    }

    fun setSelectedId(id: String) {
        selectedId = id
        requestModelBuild()
    }

    fun setCallbacks(callbacks: (TextItem) -> Unit) {
        this.callbacks = callbacks
        requestModelBuild()
    }

    override fun buildModels() {
        items.forEach { style ->
            ItemModel(style.id, style.id == selectedId) { view ->
                view.text = "Aa"
                view.applyFont(style.font, style.textStyle)
                view.setTextColor(style.textColor)
                view.setBackgroundColor(style.backgroundColor)
                // Reads callbacks at tap time, so a tap made before setCallbacks does nothing.
                view.setOnClickListener { callbacks?.invoke(style) }
            }.id(style.id).addTo(this)
        }
    }

    /** One square cell; [bindTo] fills it, a selected one gets a yellow frame. */
    protected class ItemModel(val key: String, val selected: Boolean, val bindTo: (TextView) -> Unit) : EpoxyModel<View>() {
        /**
         * There is no layout resource; buildView creates the cell instead.
         */
        override fun getDefaultLayout(): Int = 0

        override fun getViewType(): Int = 2

        override fun buildView(parent: ViewGroup): View = TextView(parent.context).apply {
            // A 48dp square: at a density of 3 that is 144 pixels a side.
            val size = (48 * resources.displayMetrics.density).toInt()
            layoutParams = ViewGroup.MarginLayoutParams(size, size)
            gravity = android.view.Gravity.CENTER
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        }

        override fun bind(view: View) {
            view.isSelected = selected
            bindTo(view as TextView)
            // Cleared in the else branch because a recycled view may still carry another cell's
            // frame.
            if (selected) view.foreground = android.graphics.drawable.GradientDrawable().apply { setStroke(6, Color.YELLOW) }
            else view.foreground = null
        }

        /**
         * Epoxy compares models to decide what to rebind. The bindTo lambda is left out, so a
         * style whose look changes under the same key and selection is not rebound.
         */
        override fun equals(other: Any?) = other is ItemModel && other.key == key && other.selected == selected

        override fun hashCode() = key.hashCode() * 31 + selected.hashCode()
    }
}
