package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.editor2.PremiumViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import item.ListItem
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape

/**
 * The base of the layer editor's insert lists (GraphicShapeFragment): a strip of categories above
 * the items of them all. A tapped category is selected and the items scroll to its first one; a
 * tapped item goes to [onItemSelected]. The categories come in through [controller].
 */
@Suppress("UNCHECKED_CAST")
abstract class ImagePickerCallback<C : ImageGraphicCategory, I : ListItem> : BaseFragment() {
    /** Fills both lists from the menu's categories (the view model's list hands them on). */
    val controller = Lists()

    abstract fun getViewModel(): PremiumViewModel

    open fun observeViewModel() {}

    abstract fun getCategoryController(): BaseListEpoxyController<*>

    abstract fun getGraphicController(): BaseListEpoxyController<*>

    abstract fun getCategoryRecyclerView(): EpoxyRecyclerView

    abstract fun getListRecyclerView(): EpoxyRecyclerView

    abstract fun onItemSelected(item: ListItem)

    override fun createStateProvider(): PremiumViewModel = getViewModel()

    override fun onCreatePickerLauncher() {
        val categories = getCategoryController() as BaseListEpoxyController<C>
        val items = getGraphicController() as BaseListEpoxyController<ImageGraphicShape>
        getCategoryRecyclerView().layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        getCategoryRecyclerView().setController(categories)
        // Each item model spans a whole row.
        getListRecyclerView().layoutManager = GridLayoutManager(requireContext(), 1)
        getListRecyclerView().setController(items)
        categories.callback = { category, _ ->
            categories.selectedItem = category
            val first = items.items.indexOfFirst { it in category.items || it.category == category.name }
            if (first >= 0) getListRecyclerView().scrollToPosition(first)
        }
        items.callback = { item, _ -> onItemSelected(item as ListItem) }
    }

    override fun onViewCreatedObserve() = observeViewModel()

    /** The menu's categories fill the strip and, flattened, the items below. */
    open fun fillLists(list: List<Any?>) {
        val categories = getCategoryController() as BaseListEpoxyController<C>
        categories.items = list as List<C>
        if (categories.selectedItem !in list) categories.selectedItem = list.firstOrNull()
        (getGraphicController() as BaseListEpoxyController<ImageGraphicShape>).items = list.flatMap { it.items }
    }

    inner class Lists {
        fun setItems(list: List<Any?>) = fillLists(list)
    }
}
