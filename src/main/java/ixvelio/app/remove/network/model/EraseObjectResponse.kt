package ixvelio.app.remove.network.model

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to an erase: the session that now holds the result, the session of a
 * generative (Super Erase) result when there is one, and the edited image.
 */
data class EraseObjectResponse(
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("result_session_id") val resultSessionId: String? = null,
    @SerializedName("edited_image") val editedImage: EditedImage? = null,
)

/** An edited image: the image and the mask that was erased, as base64 PNGs, and its id. */
data class EditedImage(
    val image: String? = null,
    val mask: String? = null,
    @SerializedName("image_id") val imageId: String? = null,
)
