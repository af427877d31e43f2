package ixvelio.app.remove.snapbg.screen.editor.common

import java.io.Serializable

/**
 * A layer's rotation [r] in degrees and its flips. [resize] is set when a full turn brings the
 * layer back to its first size.
 */
data class LayerTransformInfo(
    val r: Float = 0f,
    val isFlipHozirontal: Boolean = false,
    val isFlipVertical: Boolean = false,
    val resize: Boolean = false,
) : Serializable {
    fun flipHorizontal() = copy(isFlipHozirontal = !isFlipHozirontal)

    fun flipVertical() = copy(isFlipVertical = !isFlipVertical)
}
