package ixvelio.app.remove.screen.photoeditor.stickers.pager

/** One sticker: the URL of its image. */
data class StickerItem(val url: String)
