/*
 * Two Epoxy controllers turn the items list they inherit into one model per entry: categories with
 * a name, a cover and a selection mark, and photos with a pro flag. Each image url comes from the
 * current environment and the entry's path. A click hands the entry and its list position to
 * callback.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.collection

import app.collection.CollectionCategoryItemViewModel
import app.collection.CollectionItemViewModel
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import io.Environment
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicShape
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.BaseListEpoxyController
import urls.AssetUrls

/** The collections' categories, each by its name and cover picture, the selected one marked. */
class CollectionCategoryEpoxyController : BaseListEpoxyController<ImageGraphicCategory>() {
    override fun buildModels() {
        items.forEachIndexed { position, category ->
            CollectionCategoryItemViewModel().apply {
                // The category name is the model's Epoxy id, so two categories with one name would
                // clash.
                id(category.name)
                title = category.displayName
                assignedFlags.set(0)
                url = AssetUrls.url(Environment.current(), category.path)
                // The selection is matched by equality with selectedItem, so a null selectedItem
                // marks none.
                itemSelected = category == selectedItem
                // callback is read at click time, so a click does nothing while it is null.
                clickListener = WrappedEpoxyModelClickListener(OnModelClickListener<CollectionCategoryItemViewModel, Any> { _, _, _, _ ->
                    callback?.invoke(category, position)
                })
            }.addTo(this)
        }
    }
}

/** The collections' photos, each loaded from the asset host. */
class CollectionEpoxyController : BaseListEpoxyController<ImageGraphicShape>() {
    override fun buildModels() {
        items.forEachIndexed { position, photo ->
            CollectionItemViewModel().apply {
                // The photo's id is the model's Epoxy id.
                id(photo.id)
                url = AssetUrls.url(Environment.current(), photo.path)
                assignedFlags.set(0)
                requirePro = photo.requiredPro
                clickListener = WrappedEpoxyModelClickListener(OnModelClickListener<CollectionItemViewModel, Any> { _, _, _, _ ->
                    callback?.invoke(photo, position)
                })
            }.addTo(this)
        }
    }
}
