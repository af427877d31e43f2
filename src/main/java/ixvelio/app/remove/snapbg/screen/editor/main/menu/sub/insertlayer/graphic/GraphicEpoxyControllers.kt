/*
 * Builds the Epoxy models for the graphic picker's two lists, one model per category or shape, in
 * list order. Each model gets the item's id, its display data and a click listener. The listener
 * captures the item and its index at build time and reads callback only when tapped. So a callback
 * set after the build still applies, and a null one makes taps do nothing.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import io.Environment
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape
import urls.AssetUrls

/** The graphics catalogue's categories, the selected one marked. */
class GraphicCategoryEpoxyController : BaseListEpoxyController<ImageGraphicCategory>() {
    override fun buildModels() {
        items.forEachIndexed { position, category ->
            GraphicCategoryItemModel().apply {
                id(category.id)
                title = category.name
                setAttributes.set(0)
                // The mark comes from equality with selectedItem, so it moves only when the models
                // are built again.
                itemSelected = category == selectedItem
                clickListener = WrappedEpoxyModelClickListener(OnModelClickListener<GraphicCategoryItemModel, Any> { _, _, _, _ ->
                    callback?.invoke(category, position)
                })
            }.addTo(this)
        }
    }
}

/** The shapes of every category, each loaded from the asset host, with its pro badge. */
class GraphicEpoxyController : BaseListEpoxyController<ImageGraphicShape>() {
    override fun buildModels() {
        items.forEachIndexed { position, shape ->
            GraphicItemModel().apply {
                id(shape.id)
                // The shape's path is resolved against the current environment's asset host.
                url = AssetUrls.url(Environment.current(), shape.path)
                setAttributes.set(0)
                requirePro = shape.requiredPro
                clickListener = WrappedEpoxyModelClickListener(OnModelClickListener<GraphicItemModel, Any> { _, _, _, _ ->
                    callback?.invoke(shape, position)
                })
            }.addTo(this)
        }
    }
}

/** The fragment ActionHandler's kind 5 fills: the graphic shape list. */
typealias GraphicMenu = GraphicShapeFragment
