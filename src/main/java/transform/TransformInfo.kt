package transform

/**
 * A layer's move, scale and rotation; the offset is in [sourceWidth] x [sourceHeight] pixels, the
 * size of the view it was made on.
 */
data class TransformInfo(
    val offsetX: Float = 0f,
    val offsetY: Float = 0f,
    val scale: Float = 1f,
    val rotation: Float = 0f,
    val sourceWidth: Float = 1f,
    val sourceHeight: Float = 1f,
)
