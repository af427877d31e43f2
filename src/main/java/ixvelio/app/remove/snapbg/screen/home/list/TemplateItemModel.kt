/*
 * Adapts one Template into an Epoxy list row backed by a TemplateListWhiteItemView built in code.
 * Epoxy calls addTo, which refuses the model unless bit 0 of assignedAttributes is set, then
 * handlePreBind, bind and handlePostBind. bind only pushes template and clickListener onto the
 * view; handlePostBind then does the sizing, image loading and title work from the view's stored
 * item. equals and hashCode use the same fields that the diffing bind compares.
 */
package ixvelio.app.remove.snapbg.screen.home.list

import android.content.res.Resources
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import coil.load
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import app.billing.ui.AppHelpers
import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.home.view.TemplateThumbnails
import app.ops.toDimensionRatio
import java.util.BitSet

class TemplateItemModel : EpoxyModel<TemplateListWhiteItemView>(), GeneratedModel<TemplateListWhiteItemView> {
    @JvmField
    var template: Template? = null

    // Bit 0 is set once the required item has been assigned
    @JvmField
    val assignedAttributes = BitSet(2)

    @JvmField
    var clickListener: View.OnClickListener? = null

    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
        // The check runs after the model is added, so a missing required value fails while models
        // are being built rather than during binding.
        if (!assignedAttributes.get(0)) {
            throw IllegalStateException("A value is required for setItem")
        }
    }

    override fun bind(view: TemplateListWhiteItemView) {
        view.clickListener = clickListener
        // template must be non-null by now, or the !! throws.
        view.item = template!!
    }

    override fun bind(view: TemplateListWhiteItemView, previous: EpoxyModel<*>) {
        if (previous !is TemplateItemModel) {
            view.clickListener = clickListener
            view.item = template!!
            return
        }

        // Only whether each listener is null is compared, matching equals and hashCode, which also
        // ignore which listener instance is held.
        if (clickListener == null != (previous.clickListener == null)) {
            view.clickListener = clickListener
        }

        // Template equality decides whether the item is re-assigned, and handlePostBind reads
        // view.item, so this value drives every visual update.
        if (template != previous.template) {
            view.item = template!!
        }
    }

    override fun buildView(parent: ViewGroup): View {
        val context = parent.context
        return TemplateListWhiteItemView(context, null).apply {
            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the row fills its
            // column and its height follows its content.
            layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is TemplateItemModel) {
            return false
        }
        if (!super.equals(other)) {
            return false
        }
        if (template != other.template) {
            return false
        }
        return (clickListener == null) == (other.clickListener == null)
    }

    override fun getDefaultLayout(): Int {
        // Views come only from buildView, so any request for a layout resource fails.
        throw UnsupportedOperationException("Layout resources are unsupported for views created programmatically.")
    }

    override fun getSpanSize(totalSpanCount: Int, position: Int, itemCount: Int): Int {
        // Returning the full span count asks a span-based grid to give the row every column.
        return totalSpanCount
    }

    override fun getViewType(): Int {
        return 0
    }

    override fun handlePostBind(view: TemplateListWhiteItemView, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)

        // Applies the bound props to the view once binding is complete
        val binding = view.binding
        binding.container.updateLayoutParams<ConstraintLayout.LayoutParams> {
            // The container's aspect ratio comes from the template, so each cell's height follows
            // that template's shape.
            dimensionRatio = view.item.toDimensionRatio()
        }
        // Half the screen width in pixels, matching the two-column list; a 1080-pixel-wide display
        // gives 540f, passed on as 540.
        val width = Resources.getSystem().displayMetrics.widthPixels / 2.0f

        val optimizeThumbnailUrl = view.item.optimizeThumbnailUrl
        // A non-blank optimized URL loads directly into a view.thumbnailSize square; otherwise the
        // thumbnail fills the container and TemplateThumbnails renders it at the computed width,
        // loading the result and requesting layout in its callback.
        if (!optimizeThumbnailUrl.isNullOrBlank()) {
            binding.viewThumbnail.load(optimizeThumbnailUrl) {
                placeholder(R.drawable.ic_image_place_holder)
            }
            binding.viewThumbnail.updateLayoutParams<ViewGroup.LayoutParams> {
                this.width = view.thumbnailSize
                height = view.thumbnailSize
            }
        } else {
            binding.viewThumbnail.updateLayoutParams<ViewGroup.LayoutParams> {
                this.width = -1
                this.height = -1
            }

            TemplateThumbnails.load(view, view.item, width.toInt()) {
                binding.viewThumbnail.load(it)
                view.requestLayout()
            }
        }

        // Prefers a string resource looked up by titleIdName and falls back to the template name;
        // a blank result hides the title.
        val titleText = AppHelpers.stringByName(view.context, view.item.titleIdName) ?: view.item.name
        binding.title.isVisible = titleText.isNotBlank()
        binding.title.text = titleText
        // Uses the listener already stored on the view by bind, not this model's field.
        view.setOnClickListener(view.clickListener)
    }

    override fun handlePreBind(holder: EpoxyViewHolder, view: TemplateListWhiteItemView, position: Int) {
        validateStateHasNotChangedSinceAdded(
            "The model was changed between being added to the controller and being bound.",
            position
        )
    }

    override fun hashCode(): Int {
        val result = super.hashCode() * 28629151
        // Mirrors equals: the template's hash plus 1 or 0 for listener presence.
        return (result + (template?.hashCode() ?: 0)) * 31 + (if (clickListener != null) 1 else 0)
    }

    override fun id(id: Long): EpoxyModel<TemplateListWhiteItemView> {
        super.id(id)
        return this
    }

    override fun toString(): String {
        return "TemplateListWhiteItemViewModel_{item_Template=" + template + ", clickListener_OnClickListener=" + clickListener + "}" +
            super.toString()
    }

    override fun unbind(view: TemplateListWhiteItemView) {
        // Clears only the view's clickListener property; the listener set on the view itself in
        // handlePostBind stays until the next bind.
        view.clickListener = null
    }
}
