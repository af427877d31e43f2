/*
 * Turns a list of stickers into image cells for one sticker page. Assigning items rebuilds the
 * models, and a tap passes that cell's sticker to callbacks when one is set.
 */
package ixvelio.app.remove.screen.photoeditor.stickers.pager

import com.airbnb.epoxy.EpoxyController
import kotlin.properties.Delegates

/** One sticker tab's grid: a tap hands the sticker to [callbacks]. */
class StickerItemEpoxyController : EpoxyController() {
    var items: List<StickerItem> by Delegates.observable(emptyList()) { _, _, _ -> requestModelBuild() }
    var callbacks: ((StickerItem) -> Unit)? = null

    override fun buildModels() {
        // Ids are list positions, and no cell is ever marked selected.
        items.forEachIndexed { index, sticker ->
            StickerImageModel(sticker.url, false) { callbacks?.invoke(sticker) }.id(index.toLong()).addTo(this)
        }
    }
}
