/*
 * Renders a sample of one text style in a plain TextView and routes taps through Epoxy's model
 * click wrapper.
 */
package ixvelio.app.remove.screen.photoeditor.text.pager

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder

/** One text style of the style grid: a sample in that style. */
class TextItemModel : EpoxyModel<TextView>() {
    private var item: TextStyleBuilder? = null
    private var click: OnModelClickListener<TextItemModel, TextView>? = null

    override fun getDefaultLayout() = android.R.layout.simple_list_item_1

    override fun id(key: CharSequence?): TextItemModel = apply { super.id(key) }

    fun item(item: TextStyleBuilder) = apply { this.item = item }

    /**
     * The listener receives this model and its view, not just the clicked view.
     */
    fun onClick(listener: OnModelClickListener<TextItemModel, TextView>) = apply { click = listener }

    override fun bind(view: TextView) {
        view.text = SAMPLE
        // The style is applied after SAMPLE is set, so every cell shows the same letters in its
        // own style.
        item?.applyTo(view)
        // With no listener set, null is passed and any earlier click handler is cleared.
        view.setOnClickListener(click?.let { WrappedEpoxyModelClickListener(it) })
    }

    /**
     * Only the style decides equality and hashing, so a changed listener alone does not cause a
     * rebind.
     */
    override fun equals(other: Any?) = other is TextItemModel && other.item == item
    override fun hashCode() = item.hashCode()

    companion object {
        const val SAMPLE = "Aa"
    }
}
