/*
 * A layer item that also carries the text it was drawn from. copyLayer rebuilds it with the same
 * id and text, so effect edits made through copyLayer, such as the adjust sub-menu's, still yield
 * a text layer.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu

import ixvelio.app.remove.snapbg.screen.editor.common.LayerTransformInfo
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerAdjust
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerOutline
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerShadow
import layeritems.EditorMenuLayerItem

/** A text layer of the layer editor. */
class EditorMenuTextItem(
    id: String,
    val textItem: TextItem,
    shadow: LayerShadow = LayerShadow.None,
    outline: LayerOutline = LayerOutline.None,
    transformInfo: LayerTransformInfo = LayerTransformInfo(),
    adjusts: List<LayerAdjust> = emptyList(),
) : EditorMenuLayerItem(id, shadow, outline, transformInfo, adjusts) {
    /**
     * Returns a new EditorMenuTextItem with the given effects instead of changing this one.
     */
    override fun copyLayer(shadow: LayerShadow, outline: LayerOutline, transformInfo: LayerTransformInfo, adjusts: List<LayerAdjust>): EditorMenuLayerItem =
        EditorMenuTextItem(id, textItem, shadow, outline, transformInfo, adjusts)
}
