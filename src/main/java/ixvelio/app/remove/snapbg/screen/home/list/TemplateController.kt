/*
 * Builds the template list's grid and its category chips as two Epoxy controllers. Each keeps its
 * list in a field whose setter requests a model build. Taps go to a callback read at tap time,
 * together with the index captured at build. The grid also reports when its last position is
 * bound, which lets the screen load the next page.
 */
package ixvelio.app.remove.snapbg.screen.home.list

import android.view.View
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyViewHolder
import ixvelio.app.remove.screen.anime.effects.CategoryItemModel
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory

/** The template grid of the template list, all categories in one list; binding its last item asks for more. */
class TemplateController : EpoxyController() {
    var items: List<TemplateItem> = emptyList()
        private set
    private var callback: ((TemplateItem, Int) -> Unit)? = null
    private var loadMore: (() -> Unit)? = null

    fun setItems(items: List<TemplateItem>) {
        this.items = items
        requestModelBuild()
    }

    fun setCallback(callback: (TemplateItem, Int) -> Unit) {
        this.callback = callback
    }

    fun setLoadMoreCallback(callback: () -> Unit) {
        loadMore = callback
    }

    override fun buildModels() {
        items.forEachIndexed { position, item ->
            TemplateItemModel().apply {
                // The category is part of the id, so a template listed under two categories gets
                // two ids, e.g. "sale/12" and "new/12".
                id(item.category + "/" + item.template.id)
                template = item.template
                assignedAttributes.set(0)
                clickListener = View.OnClickListener { callback?.invoke(item, position) }
            }.addTo(this)
        }
    }

    /**
     * This fires on every bind of the last position, including a rebind after scrolling back, so
     * loadMore may run more than once per page. With no items, size - 1 is -1 and it never fires.
     */
    override fun onModelBound(holder: EpoxyViewHolder, boundModel: EpoxyModel<*>, position: Int, previouslyBoundModel: EpoxyModel<*>?) {
        if (position == items.size - 1) loadMore?.invoke()
    }
}

/** The category chips above the template list; the selected one follows the grid's scrolling. */
class TemplateCategoryController : EpoxyController() {
    var items: List<SnapBGHomeTemplateCategory> = emptyList()
        private set
    var selectedItem: SnapBGHomeTemplateCategory? = null
        private set
    private var callback: ((SnapBGHomeTemplateCategory, Int) -> Unit)? = null

    fun setItems(items: List<SnapBGHomeTemplateCategory>) {
        this.items = items
        requestModelBuild()
    }

    fun setCallback(callback: (SnapBGHomeTemplateCategory, Int) -> Unit) {
        this.callback = callback
    }

    /** Selects [item]; whether that changed the selection (the caller then rebuilds). */
    fun setSelectedItem(item: SnapBGHomeTemplateCategory?): Boolean {
        if (selectedItem == item) return false
        selectedItem = item
        return true
    }

    override fun buildModels() {
        // Each chip is marked by equality with selectedItem as it stood at the last build.
        items.forEachIndexed { position, category ->
            CategoryItemModel(category.titleName, category == selectedItem) { callback?.invoke(category, position) }
                .id(category.id).addTo(this)
        }
    }
}
