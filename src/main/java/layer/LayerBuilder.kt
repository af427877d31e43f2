package layer

import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.data.template.TemplateLayer
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData

/** Puts a user's cutout into a template. */
object LayerBuilder {
    /** [template]'s main layers with each cutout layer showing [image] in its place. */
    @JvmStatic
    fun fromRemovedImage(image: RemovedImageData, template: Template): List<TemplateLayer> =
        template.layers.map { if (it.type == TemplateLayer.TYPE_CUTOUT) it.copy(path = image.objecturi.toString()) else it }
}
