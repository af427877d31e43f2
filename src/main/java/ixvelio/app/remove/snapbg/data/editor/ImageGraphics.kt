package ixvelio.app.remove.snapbg.data.editor

/** A category of the graphics catalogue (magiccut/templates/jsons/graphics.json) and its shapes. */
data class ImageGraphicCategory(
  val id: String = "",
  val name: String = "",
  val items: List<ImageGraphicShape> = emptyList(),
)

/** A graphic shape that can be inserted as a layer; [path] is relative to the asset host. */
data class ImageGraphicShape(
  val id: String = "",
  val path: String = "",
  val requiredPro: Boolean = false,
)
