package ixvelio.app.remove.data

import com.google.gson.annotations.SerializedName

/** A background image the backend offers: its full-size [url], a thumbnail and the category it is listed under. */
data class PhotoBackground(
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
    @SerializedName("thumbnail_url") val thumbnailUrl: String? = null,
    val category: String? = null,
)
