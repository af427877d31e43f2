/*
 * Describes one template entry in an Epoxy list and pushes its template, selection flag and click
 * listener onto a TemplateMenuWhiteItemView built in code. Callers set values through the chained
 * template, selected and clickListener setters before the model is added. Template is required,
 * and assignedAttributes tracks whether it was set. Epoxy then creates views with buildView, binds
 * them fully or against the previous model, and calls handlePostBind, which loads the thumbnail
 * once the properties are in place. equals and hashCode cover the same three properties, so
 * Epoxy's diffing and its changed-after-added checks agree.
 */
package ixvelio.app.remove.screen.preview.customview

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import dimension.dpToPx
import ixvelio.app.remove.snapbg.data.template.Template
import java.util.BitSet

class TemplateMenuWhiteItemModel : EpoxyModel<TemplateMenuWhiteItemView>(),
    GeneratedModel<TemplateMenuWhiteItemView> {
    /**
     * Bit 0 records that template was set, and addTo checks it.
     */
    val assignedAttributes = BitSet(3)
    var template: Template? = null
    var itemSelected: Boolean = false
    var clickListener: View.OnClickListener? = null

    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        this.addWithDebugValidation(controller)
        // A model added without a template fails here, when it is added, rather than binding a
        // null template later.
        if (!this.assignedAttributes.get(0)) {
            throw IllegalStateException("A value is required for setTemplate")
        }
    }

    override fun buildView(parent: ViewGroup): View {
        val context = parent.context
        val view = TemplateMenuWhiteItemView(context, null)
        // The overlay icon is fixed to a 24dp square and its image is centred without upscaling.
        val params = view.binding.overlayView.layoutParams as FrameLayout.LayoutParams
        params.width = dpToPx(24.0f)
        params.height = dpToPx(24.0f)
        view.binding.overlayView.layoutParams = params
        view.binding.overlayView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        // -2 is WRAP_CONTENT, so the item sizes to its content in both directions.
        view.layoutParams = ViewGroup.MarginLayoutParams(-2, -2)
        return view
    }

    override fun bind(view: TemplateMenuWhiteItemView) {
        view.template = this.template
        view.clickListener = this.clickListener
        view.itemSelected = this.itemSelected
    }

    /**
     * If the previous model was of another type, every property is set. Otherwise only changed
     * properties are pushed, so an unchanged template is not reassigned when the view is rebound.
     */
    override fun bind(view: TemplateMenuWhiteItemView, previouslyBoundModel: EpoxyModel<*>) {
        if (previouslyBoundModel !is TemplateMenuWhiteItemModel) {
            view.template = this.template
            view.clickListener = this.clickListener
            view.itemSelected = this.itemSelected
            return
        }
        if (this.template != previouslyBoundModel.template) {
            view.template = this.template
        }
        // Listeners are compared only by whether one is set, the same test that equals and
        // hashCode use.
        if (this.clickListener?.let { true } == null != (previouslyBoundModel.clickListener?.let { true } == null)) {
            view.clickListener = this.clickListener
        }
        if (this.itemSelected != previouslyBoundModel.itemSelected) {
            view.itemSelected = this.itemSelected
        }
    }

    /**
     * Clearing the listener stops a recycled view from keeping this model's listener.
     */
    override fun unbind(view: TemplateMenuWhiteItemView) {
        view.clickListener = null
    }

    /**
     * buildView creates the view in code, so there is no layout resource to return.
     */
    override fun getDefaultLayout(): Int {
        throw java.lang.UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")
    }

    /**
     * Returning the full count makes the item span every column of a grid.
     */
    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        return totalSpanCount
    }

    override fun handlePreBind(holder: EpoxyViewHolder, view: TemplateMenuWhiteItemView, position: Int) {
        // Compares the current hashCode with the one recorded when the model was added, so a
        // setter called after adding is reported before binding.
        this.validateStateHasNotChangedSinceAdded(
            "The model was changed between being added to the controller and being bound.",
            position
        )
    }

    override fun handlePostBind(view: TemplateMenuWhiteItemView, position: Int) {
        this.validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
        // The thumbnail is loaded only after all three properties have been bound.
        view.bindThumbnail()
    }

    fun template(template: Template) = apply {
        // Each setter calls onMutation before changing its field, so Epoxy can reject changes to a
        // model already added to a controller.
        assignedAttributes.set(0)
        onMutation()
        this.template = template
    }

    fun clickListener(listener: View.OnClickListener?) = apply {
        onMutation()
        clickListener = listener
    }

    fun selected(selected: Boolean) = apply {
        onMutation()
        itemSelected = selected
    }

    override fun id(id: CharSequence?): TemplateMenuWhiteItemModel {
        super.id(id)
        return this
    }

    override fun id(id: Long): TemplateMenuWhiteItemModel {
        super.id(id)
        return this
    }

    /**
     * Mixes the base hash with the template, the selection and whether a listener is set.
     * Replacing one non-null listener with another leaves the hash unchanged.
     */
    override fun hashCode(): Int {
        // 28629151 == 31^5
        var result = super.hashCode() * 28629151
        result += if (this.template != null) this.template.hashCode() else 0
        result = 31 * result + (if (this.itemSelected) 1 else 0)
        result = 31 * result + (if (this.clickListener != null) 1 else 0)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is TemplateMenuWhiteItemModel) return false
        if (!super.equals(other)) {
            return false
        }
        if (this.template != other.template) {
            return false
        }
        if (this.itemSelected != other.itemSelected) {
            return false
        }
        if (this.clickListener?.let { true } == null != (other.clickListener?.let { true } == null)) {
            return false
        }
        return true
    }

    override fun toString(): String {
        return "TemplateMenuWhiteItemViewModel_{" +
                "template_" + "Template=" + template + ", " +
                "itemSelected_" + "Boolean=" + itemSelected + ", " +
                "clickListener_" + "OnClickListener=" + clickListener +
                "}" + super.toString()
    }

    override fun getViewType(): Int {
        return 0
    }
}
