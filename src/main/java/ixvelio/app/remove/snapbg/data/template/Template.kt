package ixvelio.app.remove.snapbg.data.template

import java.io.Serializable

/**
 * A SnapBG template as the asset host lists it (magiccut/templates/jsons/templates.json): a canvas of
 * [width] x [height] with a background image, its main [layers] (the cutout the user's subject goes
 * in) and its decorative [concepts]. Paths are relative to the asset host. A [custom] template asks
 * the user for its size first.
 */
data class Template(
    val id: String = "",
    val name: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val requiredPro: Boolean = false,
    val background: String? = null,
    val layers: List<TemplateLayer> = emptyList(),
    val concepts: List<TemplateLayer> = emptyList(),
    val custom: Boolean = false,
    /** A ready thumbnail's URL, where the host has one. */
    val optimizeThumbnailUrl: String? = null,
    /** The name of the string resource that titles it, where the app has one. */
    val titleIdName: String? = null,
) : Serializable

/** One layer of a template, placed at [x], [y] with the size [width] x [height] on the canvas. */
data class TemplateLayer(
    val id: String = "",
    val type: String = TYPE_IMAGE,
    val path: String = "",
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
) : Serializable {
    companion object {
        const val TYPE_IMAGE = "image"
        const val TYPE_CUTOUT = "cutout"
    }
}
