package layeritems

import ixvelio.app.remove.snapbg.screen.editor.common.LayerTransformInfo
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerAdjust
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerOutline
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerShadow

/** A layer of the layer editor as its menus see it: its id and the effects set on it. */
open class EditorMenuLayerItem(
    val id: String,
    val shadow: LayerShadow = LayerShadow.None,
    val outline: LayerOutline = LayerOutline.None,
    val transformInfo: LayerTransformInfo = LayerTransformInfo(),
    val adjusts: List<LayerAdjust> = emptyList(),
) {
    /** This layer with the given effects in place of its own. */
    open fun copyLayer(
        shadow: LayerShadow = this.shadow,
        outline: LayerOutline = this.outline,
        transformInfo: LayerTransformInfo = this.transformInfo,
        adjusts: List<LayerAdjust> = this.adjusts,
    ): EditorMenuLayerItem = EditorMenuLayerItem(id, shadow, outline, transformInfo, adjusts)

    fun updateTransform(transform: LayerTransformInfo): EditorMenuLayerItem = copyLayer(transformInfo = transform)
}
