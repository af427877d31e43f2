/*
 * Shows one category page's templates as one TemplateItemModel each, keyed by template id, in the
 * order setItems gave them.
 */
package ixvelio.app.remove.snapbg.screen.home.category

import android.view.View
import com.airbnb.epoxy.EpoxyController
import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.screen.home.list.TemplateItemModel

/** The templates of one category page; [staggered] when they are laid out each at its own aspect ratio. */
class TemplateCategoryItemController(val staggered: Boolean) : EpoxyController() {
    private var items: List<Template> = emptyList()
    private var callback: ((Template) -> Unit)? = null

    fun setItems(items: List<Template>) {
        this.items = items
        // The list is a plain field, so the rebuild has to be asked for here.
        requestModelBuild()
    }

    /**
     * No rebuild is needed because the click listener reads callback only when tapped.
     */
    fun setCallback(callback: (Template) -> Unit) {
        this.callback = callback
    }

    override fun buildModels() {
        items.forEach { template ->
            TemplateItemModel().apply {
                id(template.id)
                this.template = template
                assignedAttributes.set(0)
                // A tap before any callback is set does nothing.
                clickListener = View.OnClickListener { callback?.invoke(template) }
            }.addTo(this)
        }
    }
}
