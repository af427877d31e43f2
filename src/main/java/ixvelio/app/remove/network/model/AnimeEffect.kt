package ixvelio.app.remove.network.model

import com.google.gson.annotations.SerializedName

/** An anime style the backend offers: its name, its category, whether it has the v2 model and needs premium. */
data class AnimeEffect(
    val id: String = "",
    val name: String? = null,
    val category: String? = null,
    @SerializedName("has_v2") val hasV2: Boolean? = null,
    @SerializedName("is_premium") val isPremium: Boolean = false,
)

/** The backend's answer to a render: the image as a base64 PNG, or the seconds to wait when rate-limited. */
data class AnimeRenderResponse(
    val image: String? = null,
    @SerializedName("retry_after") val retryAfter: Long? = null,
)
