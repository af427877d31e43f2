package ixvelio.app.remove.network.model

import com.google.gson.annotations.SerializedName

/**
 * An object the backend found in a photo: its id, what it is, its box and its mask (a base64 PNG of
 * the photo's size, opaque where the object is). The screen marks it selected or removed.
 */
data class DetectObjectModel(
    @SerializedName("id") val requiredMaskId: String = "",
    val label: String? = null,
    val x: Int = 0,
    val y: Int = 0,
    val width: Int = 0,
    val height: Int = 0,
    val mask: String? = null,
    var isSelected: Boolean = false,
    var isRemoved: Boolean = false,
)

/** The backend's answer to a detection: the session that holds the photo, and what it found. */
data class DetectObjectsResponse(
    @SerializedName("session_id") val sessionId: String? = null,
    val objects: List<DetectObjectModel>? = null,
)
