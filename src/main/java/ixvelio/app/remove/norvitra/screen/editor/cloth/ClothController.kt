/*
 * An Epoxy controller that lists a "none" entry followed by every garment and highlights the
 * selected one. A click reaches onClothClick through DispatchClickListener, which reads the item
 * from the view's tag. onClothClick stores the selection, rebuilds the models and reports the
 * item, which is null for "none", to onSelected.
 */
package ixvelio.app.remove.norvitra.screen.editor.cloth

import app.ui.listeners.DispatchClickListener
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.R
import ixvelio.app.remove.norvitra.data.ClothItem

/** The garments of the passport editor, "none" first; a tap dresses the portrait in one. */
class ClothController(private val items: List<ClothItem>, private val onSelected: (ClothItem?) -> Unit) : EpoxyController() {
    private var selected: ClothItem? = null

    init {
        // Builds the first models at construction; later rebuilds come only from onClothClick.
        requestModelBuild()
    }

    /**
     * null leads the list as the "none" entry, keyed "none"; each garment is keyed by its id.
     */
    override fun buildModels() {
        (listOf(null) + items).forEach { ClothModel(this, it, it == selected).id(it?.id ?: "none").addTo(this) }
    }

    private class ClothModel(val controller: ClothController, val item: ClothItem?, val isSelected: Boolean) : EpoxyModel<View>() {
        override fun getDefaultLayout(): Int = 0

        /**
         * The default layout is 0, so views come from buildView rather than a layout resource.
         */
        override fun getViewType(): Int = 2

        override fun buildView(parent: ViewGroup): View = TextView(parent.context).apply {
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }

        override fun bind(view: View) {
            (view as TextView).text = item?.id?.replace('_', ' ') ?: view.context.getString(R.string.passport_no_cloth)
            view.isSelected = isSelected
            view.setBackgroundResource(if (isSelected) R.color.primary else android.R.color.transparent)
            // The tag carries the item to onClothClick; a null tag means "none".
            view.tag = item
            view.setOnClickListener(DispatchClickListener(controller, 17))
        }

        /**
         * Equality covers only the item and the selection flag, so a rebuild rebinds just the rows
         * whose selection changed.
         */
        override fun equals(other: Any?) = other is ClothModel && other.item == item && other.isSelected == isSelected

        override fun hashCode() = item.hashCode() * 31 + isSelected.hashCode()
    }

    companion object {
        @JvmStatic
        fun onClothClick(controller: ClothController, view: View) {
            val item = view.tag as ClothItem?
            controller.selected = item
            // Rebuilding moves the highlight before onSelected runs.
            controller.requestModelBuild()
            controller.onSelected(item)
        }
    }
}
