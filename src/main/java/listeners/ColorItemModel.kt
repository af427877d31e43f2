/*
 * An Epoxy model that draws each swatch as a plain View. The chained setters only store the colour
 * string, size in dp, chosen flag and click listener, and bind applies them all to the view.
 */
package listeners

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener

/** A colour swatch of [size] dp; the chosen one is drawn smaller inside a frame. */
class ColorItemModel : EpoxyModel<View>() {
    private var color = "#FFFFFF"
    private var chosen = false
    private var size = 40f
    private var click: OnModelClickListener<ColorItemModel, View>? = null

    override fun getDefaultLayout() = android.R.layout.simple_list_item_1

    override fun buildView(parent: ViewGroup) = View(parent.context)

    override fun id(key: CharSequence?): ColorItemModel = apply { super.id(key) }

    fun selected(selected: Boolean) = apply { chosen = selected }

    fun color(color: String) = apply { this.color = color }

    fun size(size: Float) = apply { this.size = size }

    fun clickListener(listener: OnModelClickListener<ColorItemModel, View>) = apply { click = listener }

    override fun bind(view: View) {
        // Converts dp to pixels for both sides: 40 dp at density 2.75 gives 110 px.
        val px = (size * view.resources.displayMetrics.density).toInt()
        view.layoutParams = ViewGroup.MarginLayoutParams(px, px)
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so color
        // must be a valid colour string.
        view.setBackgroundColor(Color.parseColor(color))
        view.isSelected = chosen
        // A chosen swatch gets left padding of an eighth of its side, so 13 px at 110 px.
        view.setPadding(if (chosen) px / 8 else 0, 0, 0, 0)
        view.setOnClickListener(click?.let { WrappedEpoxyModelClickListener(it) })
    }

    /**
     * Equality looks only at colour and chosen, so two models that differ only in size or listener
     * count as equal.
     */
    override fun equals(other: Any?) = other is ColorItemModel && other.color == color && other.chosen == chosen
    override fun hashCode() = color.hashCode() * 31 + chosen.hashCode()
}
