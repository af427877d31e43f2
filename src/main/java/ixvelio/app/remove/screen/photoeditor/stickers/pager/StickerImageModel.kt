package ixvelio.app.remove.screen.photoeditor.stickers.pager

import android.graphics.Color
import android.widget.ImageView
import coil.load
import com.airbnb.epoxy.EpoxyModel
import ixvelio.app.remove.R

/** One image of the sticker menu (a tab's icon or a sticker), marked when selected; a tap runs [onClick]. */
class StickerImageModel(
    private val url: String,
    private val selected: Boolean,
    private val onClick: () -> Unit,
) : EpoxyModel<ImageView>() {
    override fun getDefaultLayout() = R.layout.item_sticker

    override fun bind(view: ImageView) {
        view.load(url)
        view.tag = url
        view.isSelected = selected
        view.setBackgroundColor(if (selected) Color.LTGRAY else Color.TRANSPARENT)
        view.setOnClickListener { onClick() }
    }

    override fun equals(other: Any?) = other is StickerImageModel && other.url == url && other.selected == selected
    override fun hashCode() = url.hashCode() * 31 + selected.hashCode()
}
