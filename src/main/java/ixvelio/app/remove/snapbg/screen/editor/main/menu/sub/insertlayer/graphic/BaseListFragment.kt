/*
 * Maps ImagePickerCallback's abstract getters onto members with the collection fragment's names,
 * so a subclass implements only the create and named ones. Each getter forwards on every call. The
 * picker's setup and fillLists therefore reach the same controllers only if the create methods
 * hand back the same instance each time.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import app.editor2.PremiumViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import item.ListItem
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape

/** The insert lists' base under the names the collection fragment gives its parts. */
abstract class BaseListFragment<C : ImageGraphicCategory, I : ListItem> : ImagePickerCallback<C, I>() {
    abstract fun createViewModel(): PremiumViewModel

    open fun onBindViewModel() {}

    abstract fun createCategoryController(): BaseListEpoxyController<*>

    abstract fun createCollectionController(): BaseListEpoxyController<*>

    abstract fun categoryRecyclerView(): EpoxyRecyclerView

    abstract fun collectionRecyclerView(): EpoxyRecyclerView

    abstract fun onItemSelected(item: ImageGraphicShape)

    /**
     * createViewModel runs every time the base asks for the state provider.
     */
    override fun getViewModel() = createViewModel()

    override fun observeViewModel() = onBindViewModel()

    override fun getCategoryController() = createCategoryController()

    override fun getGraphicController() = createCollectionController()

    override fun getCategoryRecyclerView() = categoryRecyclerView()

    override fun getListRecyclerView() = collectionRecyclerView()

    /**
     * The cast picks the ImageGraphicShape overload. A ListItem of any other type throws
     * ClassCastException here.
     */
    override fun onItemSelected(item: ListItem) = onItemSelected(item as ImageGraphicShape)

    /** The view model's list is the items (the categories are the category controller's own). */
    @Suppress("UNCHECKED_CAST")
    override fun fillLists(list: List<Any?>) {
        (getGraphicController() as BaseListEpoxyController<Any?>).items = list
    }
}
