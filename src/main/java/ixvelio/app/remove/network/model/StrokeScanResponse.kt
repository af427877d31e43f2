package ixvelio.app.remove.network.model

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName

/** The backend's answer to a text scan: the session that holds the photo, and the text's mask (a base64 PNG) if any. */
data class TextScanResponse(
    @SerializedName("session_id") val sessionId: String? = null,
    val mask: String? = null,
    @SerializedName("text_found") val textFound: Boolean = false,
)

/** The backend's answer to a wire scan: the session (id), the wires' mask (url, a base64 PNG) and whether any were found. */
data class WireScanResponse(
    @SerializedName("session_id") val id: String? = null,
    @SerializedName("mask") val url: String? = null,
    @SerializedName("found") val flag: Boolean = false,
)

/** An erase's result: the edited image and the backend's answer, with the object ids it removed. */
data class EraseResult(val bitmap: Bitmap?, val response: EraseObjectResponse, val objects: List<String> = emptyList())
