package ixvelio.app.remove.screen.photoeditor.stickers

import com.airbnb.epoxy.EpoxyController
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerImageModel
import kotlin.properties.Delegates

/** The sticker menu's tab row: each tab's icon, the shown one marked; a tap hands its position to [callbacks]. */
class StickerTabEpoxyController : EpoxyController() {
    var items: List<StickerTabItem> by Delegates.observable(emptyList()) { _, _, _ -> requestModelBuild() }
    var selectedIndex: Int by Delegates.observable(0) { _, _, _ -> requestModelBuild() }
    var callbacks: ((Int) -> Unit)? = null

    override fun buildModels() {
        items.forEachIndexed { index, tab ->
            StickerImageModel(tab.iconUrl, index == selectedIndex) { callbacks?.invoke(index) }.id(index.toLong()).addTo(this)
        }
    }
}
