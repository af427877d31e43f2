package ixvelio.app.remove.snapbg.data.editor

import item.ListItem

/** A category of the graphics catalogue (magiccut/templates/jsons/graphics.json) and its shapes. */
data class ImageGraphicCategory(
    val id: String = "",
    val name: String = "",
    val items: List<ImageGraphicShape> = emptyList(),
    /** A collection category's cover picture on the asset host, its title and the cover's size. */
    val path: String = "",
    val displayName: String = "",
    val width: Int = 0,
    val height: Int = 0,
)

/** A graphic shape that can be inserted as a layer; [path] is relative to the asset host. */
data class ImageGraphicShape(
    val id: String = "",
    val path: String = "",
    val requiredPro: Boolean = false,
    /** The category the shape is listed under (a collection photo's). */
    val category: String = "",
) : ListItem {
    /** What the insert lists hand on as the shape's "url": its path on the asset host. */
    val lastPath: String get() = path
}
