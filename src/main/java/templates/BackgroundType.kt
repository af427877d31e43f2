package templates

import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import layer.LayerBuilder

/** Puts the user's cutout into templates. */
object BackgroundType {
    /** [categories] with the cutout [image] in every template's cutout layers. */
    fun withRemovedImage(categories: List<SnapBGHomeTemplateCategory>, image: RemovedImageData): List<SnapBGHomeTemplateCategory> =
        categories.map { category ->
            category.copy(items = category.items?.map { it.copy(layers = LayerBuilder.fromRemovedImage(image, it)) })
        }
}
