package layer

import ixvelio.app.remove.snapbg.data.template.Template
import ixvelio.app.remove.snapbg.data.template.TemplateLayer
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData

/** Builds a template's layers for a photo. */
object LayerBuilder {
  /** [template]'s layers with each cutout layer showing the subject cut out of the photo ([image]). */
  @JvmStatic
  fun fromRemovedImage(image: RemovedImageData, template: Template): List<TemplateLayer> =
    template.layers.map { if (it.type == TemplateLayer.TYPE_CUTOUT) it.copy(path = image.objecturi.toString()) else it }
}
