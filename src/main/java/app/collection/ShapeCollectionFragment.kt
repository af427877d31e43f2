/*
 * Shows shape categories and the shapes of the chosen category in two Epoxy recycler views, with
 * BaseListFragment driving the flow through the overridden factory hooks. View models come lazily
 * from PickupImageContinuation, and controllers come from ControllerFactory's shared instances.
 * Collected items feed the list, and a selected shape is sent to the editor view model's
 * shapeSelection channel.
 */
package app.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.airbnb.epoxy.EpoxyRecyclerView
import app.billing.ui.AppHelpers
import app.binding.GraphicSubMenuBinding
import editor.EditorViewModel
import flowext.collectWithLifecycle
import app.editor.viewholder.ActionHandler
import model.GraphicItem
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.collection.CollectionCategoryEpoxyController
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.collection.CollectionEpoxyController
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.BaseListFragment
import app.editor2.FragmentAccessorAction
import viewmodel.PickupImageContinuation

class ShapeCollectionFragment : BaseListFragment<ImageGraphicCategory, ImageGraphicShape>() {
    /**
     * NONE skips locking, so the first access must happen on a single thread. ActivityProvider
     * kind 0 hands over this fragment, not its activity.
     */
    private val viewModel =
        lazy(LazyThreadSafetyMode.NONE, PickupImageContinuation(this, ActivityProvider(0, this), 26))
    private val graphicViewModel =
        lazy(LazyThreadSafetyMode.NONE, PickupImageContinuation(this, FragmentAccessorAction(29, this), 25))

    /**
     * Set in onCreateView; calling either recycler-view hook before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: GraphicSubMenuBinding

    /**
     * lazy caches the first invoke result, so this fragment keeps one controller of each kind, and
     * the category one is pre-filled.
     */
    private val categoryController = lazy(ControllerFactory.categoryInstance)
    private val collectionController = lazy(ControllerFactory.collectionInstance)

    override fun createViewModel() = viewModel.value as CollectionViewModel

    override fun onBindViewModel() {
        super.onBindViewModel()
        (viewModel.value as CollectionViewModel).items.collectWithLifecycle(viewLifecycleOwner, ActionHandler(this, 4))
    }

    override fun createCategoryController() = categoryController.value as CollectionCategoryEpoxyController

    override fun createCollectionController() = collectionController.value as CollectionEpoxyController

    override fun categoryRecyclerView(): EpoxyRecyclerView = binding.rcvCategory

    override fun collectionRecyclerView(): EpoxyRecyclerView = binding.rcvList

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GraphicSubMenuBinding.inflate(inflater)
        return binding.root
    }

    override fun onItemSelected(item: GraphicItem) {
        // Throws ClassCastException if a non-shape item reaches this handler.
        item as ImageGraphicShape
        (graphicViewModel.value as EditorViewModel).shapeSelection.send(item)
        AppHelpers.createBundle("url" to item.lastPath)
    }
}
