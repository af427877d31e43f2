package ixvelio.app.remove.network.model

/**
 * The backend's face enhance answer: the whole photo enhanced (base64, upscaled by the zoom factor),
 * and each face found in it.
 */
data class EnhanceImageResponse(
    val outputImages: List<String>? = null,
    val faces: List<AdditionFaceResponse>? = null,
)

/** One face: its box in the photo sent (x, y, width, height) and its enhanced crop per face model. */
data class AdditionFaceResponse(
    val faceId: Int = 0,
    val box: List<Int>? = null,
    val faces: List<String>? = null,
)

/** An image the backend made from the one it was sent, as base64. */
data class ImageResponse(val image: String? = null)
