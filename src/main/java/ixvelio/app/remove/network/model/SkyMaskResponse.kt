package ixvelio.app.remove.network.model

import com.google.gson.annotations.SerializedName
import ixvelio.app.remove.data.PhotoBackground

/**
 * The backend's answer to a sky detection: a base64 PNG as large as the photo, transparent over the
 * sky and opaque over the rest, so the sky editor cuts a new sky out where it is opaque.
 */
data class SkyMaskResponse(@SerializedName("output_image") val outputImage: String? = null)

/** The backgrounds (skies) the backend offers. */
data class BackgroundsResponse(val backgrounds: List<PhotoBackground>? = null)
