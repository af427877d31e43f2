package ixvelio.app.remove.network.model

import com.google.gson.annotations.SerializedName

/** The photo editor's sticker list: one tab a group, each with its icon and its stickers' image URLs. */
data class EditorSticker(
    @SerializedName("sticker_tab") val stickerTab: List<StickerTab> = emptyList(),
) {
    data class StickerTab(
        @SerializedName("icon_url") val iconUrl: String = "",
        val stickers: List<String> = emptyList(),
    )
}
