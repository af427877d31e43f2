/*
 * Defines an Epoxy row for one profile photo print ratio. A plain list-item TextView shows the
 * ratio's text and is shown at full opacity when chosen and 60% otherwise. Taps go to the listener
 * passed through the fluent setters, which must all be called before the row is bound.
 */
package ixvelio.app.remove.screen.profilephoto

import android.widget.TextView
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import ixvelio.app.remove.data.ProfilePhotoConfig

/** A print size of the ratio row, as its text; the chosen one is marked. */
class RatioItemModel : EpoxyModel<TextView>() {
    private var item: ProfilePhotoConfig.ProfilePhotoRatio? = null
    private var chosen = false
    private var click: OnModelClickListener<RatioItemModel, TextView>? = null

    override fun getDefaultLayout() = android.R.layout.simple_list_item_1

    override fun id(key: CharSequence?): RatioItemModel = apply { super.id(key) }

    fun selected(selected: Boolean) = apply { chosen = selected }

    fun item(item: ProfilePhotoConfig.ProfilePhotoRatio) = apply { this.item = item }

    fun clickListener(listener: OnModelClickListener<RatioItemModel, TextView>) = apply { click = listener }

    override fun bind(view: TextView) {
        view.text = item?.text
        view.isSelected = chosen
        view.alpha = if (chosen) 1f else 0.6f
        view.setOnClickListener(click?.let { WrappedEpoxyModelClickListener(it) })
    }

    /**
     * Equality covers only the ratio and the chosen flag, not the listener or id, so Epoxy's diff
     * rebinds a row only when one of these two changes.
     */
    override fun equals(other: Any?) = other is RatioItemModel && other.item == item && other.chosen == chosen
    override fun hashCode() = item.hashCode() * 31 + chosen.hashCode()
}
