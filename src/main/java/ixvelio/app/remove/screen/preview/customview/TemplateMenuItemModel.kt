/*
 * Each setter notifies Epoxy of the change before recording the value. bind pushes the values onto
 * the view and loads the thumbnail, and unbind drops the listener. Equality decides when Epoxy
 * rebinds, and it looks at the template, the selection and whether a listener is set.
 */
package ixvelio.app.remove.screen.preview.customview

import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.snapbg.data.template.Template

/** Epoxy model of a [TemplateMenuItemView] built in code: its template, click and selection. */
class TemplateMenuItemModel : EpoxyModel<TemplateMenuItemView>() {
    private var template: Template? = null
    private var clickListener: View.OnClickListener? = null
    private var itemSelected = false

    /**
     * onMutation lets Epoxy catch a change made after the model was added to a controller.
     */
    fun template(template: Template) = apply { onMutation(); this.template = template }

    fun clickListener(listener: View.OnClickListener?) = apply { onMutation(); clickListener = listener }

    fun selected(selected: Boolean) = apply { onMutation(); itemSelected = selected }

    override fun id(id: CharSequence?): TemplateMenuItemModel = apply { super.id(id) }

    override fun buildView(parent: ViewGroup): View =
        TemplateMenuItemView(parent.context, null).apply { layoutParams = ViewGroup.MarginLayoutParams(-2, -2) }

    override fun bind(view: TemplateMenuItemView) {
        // template(...) must be called before binding, or this throws.
        view.template = template!!
        view.clickListener = clickListener
        view.setItemSelected(itemSelected)
        view.bindThumbnail()
    }

    override fun unbind(view: TemplateMenuItemView) {
        // Clears the listener so a recycled view does not keep reporting clicks for this item.
        view.clickListener = null
    }

    /**
     * Never reached for view creation: buildView makes the view and getViewType supplies the type.
     */
    override fun getDefaultLayout(): Int = throw UnsupportedOperationException("Views are created in code.")

    /** Apart from TemplateMenuWhiteItemModel's 0, so each gets its own view. */
    override fun getViewType() = 1

    /**
     * Listeners count only as present or absent: swapping one non-null listener for another leaves
     * the models equal.
     */
    override fun equals(other: Any?) = other is TemplateMenuItemModel && super.equals(other) && template == other.template &&
        itemSelected == other.itemSelected && (clickListener == null) == (other.clickListener == null)

    /**
     * Hashes the same four parts that equals compares, so equal models hash alike.
     */
    override fun hashCode() = ((super.hashCode() * 31 + template.hashCode()) * 31 + itemSelected.hashCode()) * 31 + (clickListener != null).hashCode()
}
