/*
 * Shows graphic categories and their shapes in two Epoxy lists, and supplies the base
 * ImagePickerCallback with its view model, controllers and recycler views through overrides. The
 * category view model is resolved lazily from an owner produced by ActivityProvider, and its
 * state3 flow is collected against the view lifecycle. A picked shape goes to the insert-layer
 * view model's selection. The binding is set only in onCreateView, so the recycler-view getters
 * must not run before it.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.androidx.viewmodel.ext.android.getViewModel
import base.PickupImageContinuation
import app.editor2.PremiumViewModel
import com.airbnb.epoxy.EpoxyRecyclerView
import common.Extensions
import databinding.GraphicListBinding
import flowutil.FlowObservers
import app.editor.viewholder.ActionHandler
import insert.InsertLayerViewModel
import item.ListItem
import app.collection.ActivityProvider
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape

class GraphicShapeFragment : ImagePickerCallback<ImageGraphicCategory, ImageGraphicShape>() {
    lateinit var binding: GraphicListBinding

    /**
     * This lazy is unsynchronized, so its first read must come from a single thread. The produced
     * owner is cast to ViewModelStoreOwner, and any other type throws ClassCastException.
     */
    private val graphicViewModel: GraphicCategoryViewModel by lazy(LazyThreadSafetyMode.NONE) {
        (ActivityProvider(4, this).invoke() as ViewModelStoreOwner).getViewModel(clazz = GraphicCategoryViewModel::class)
    }

    private val shapeViewModel: InsertLayerViewModel by lazy(LazyThreadSafetyMode.NONE) {
        PickupImageContinuation(this, ActivityProvider(3, this), 29).invoke() as InsertLayerViewModel
    }

    private val categoryController by lazy { GraphicCategoryEpoxyController() }
    private val graphicController by lazy { GraphicEpoxyController() }

    override fun getViewModel(): PremiumViewModel = graphicViewModel

    /**
     * super runs first so the base class's observers are in place. The state3 collection is tied
     * to viewLifecycleOwner rather than to the fragment itself.
     */
    override fun observeViewModel() {
        super.observeViewModel()
        FlowObservers.observe(
            graphicViewModel.state3,
            viewLifecycleOwner,
            ActionHandler(this, 5)
        )
    }

    override fun getCategoryController(): BaseListEpoxyController<*> = categoryController

    override fun getGraphicController(): BaseListEpoxyController<*> = graphicController

    override fun getCategoryRecyclerView(): EpoxyRecyclerView =
        binding.rcvCategory as EpoxyRecyclerView

    override fun getListRecyclerView(): EpoxyRecyclerView =
        binding.rcvList as EpoxyRecyclerView

    override fun onItemSelected(item: ListItem) {
        // This cast is unchecked, so an item of any other type throws ClassCastException here.
        val shape = item as ImageGraphicShape
        shapeViewModel.selection.select(shape)
        val url = shape.lastPath
        Extensions.argumentsOf(Pair("url", url))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = GraphicListBinding.inflate(inflater)
        return binding.root as LinearLayout
    }
}
