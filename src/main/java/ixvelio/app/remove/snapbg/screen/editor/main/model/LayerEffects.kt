package ixvelio.app.remove.snapbg.screen.editor.main.model

import android.graphics.Color
import java.io.Serializable

/**
 * A layer's drop shadow. [direction] (-100..100) turns the offset from below-right (0) toward
 * right (-50) or below (50) and below-left (100); [distance] is in canvas pixels, [blur] a box-blur
 * radius in tenths of a pixel, [intensity] the shadow's opacity in percent. Presets are told apart by [id].
 */
data class LayerShadow(
    val id: Int,
    val direction: Float = 0f,
    val distance: Float = 0f,
    val blur: Int = 0,
    val intensity: Int = 0,
    val color: Int = Color.BLACK,
) : Serializable {
    companion object {
        @JvmField val None = LayerShadow(0)
        @JvmField val Below = LayerShadow(1, direction = 50f, distance = 20f, blur = 10, intensity = 50)
        @JvmField val Right = LayerShadow(2, direction = -50f, distance = 20f, blur = 10, intensity = 50)
        @JvmField val BelowRight = LayerShadow(3, direction = 0f, distance = 20f, blur = 10, intensity = 50)
        @JvmField val BelowLeft = LayerShadow(4, direction = 100f, distance = 20f, blur = 10, intensity = 50)
    }
}

/** A layer's outline: [size] pixels around its opaque pixels, in [color], softened by [blur]. */
data class LayerOutline(
    val size: Int = 0,
    val blur: Int = 0,
    val color: Int = Color.WHITE,
) : Serializable {
    companion object {
        @JvmField val None = LayerOutline()
        @JvmField val Default = LayerOutline(size = 5)
    }
}

/**
 * One adjustment of a layer's colours, [value] from -100 to 100 (0 leaves it as it is): [id] is
 * [BRIGHTNESS], [CONTRAST] or [SATURATION].
 */
data class LayerAdjust(val id: String, val value: Float) : Serializable {
    companion object {
        const val BRIGHTNESS = "brightness"
        const val CONTRAST = "contrast"
        const val SATURATION = "saturation"
        @JvmField val IDS = listOf(BRIGHTNESS, CONTRAST, SATURATION)
    }
}
