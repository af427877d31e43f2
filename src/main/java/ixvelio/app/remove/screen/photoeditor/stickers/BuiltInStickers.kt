package ixvelio.app.remove.screen.photoeditor.stickers

import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItem

/** The stickers the app carries in its assets: the sticker menu's first tab, before the server's. */
object BuiltInStickers {
    private const val ROOT = "file:///android_asset/stickers/"

    val tab = StickerTabItem(listOf(StickerItem(ROOT + "circle.png"), StickerItem(ROOT + "square.png")), ROOT + "circle.png", 0)
}
