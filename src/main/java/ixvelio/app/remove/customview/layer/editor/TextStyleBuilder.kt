package ixvelio.app.remove.customview.layer.editor

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import java.io.Serializable

/**
 * The style of a text layer: its [size] (sp), [color], and the preset's [typefaceStyle] (a Typeface
 * constant), [backgroundColor], shadow ([shadowRadius], [shadowColor]) and [letterSpacing].
 */
data class TextStyleBuilder(
    val id: String,
    val size: Float = 32f,
    val color: Int = Color.WHITE,
    val typefaceStyle: Int = Typeface.NORMAL,
    val backgroundColor: Int = Color.TRANSPARENT,
    val shadowRadius: Float = 0f,
    val shadowColor: Int = Color.TRANSPARENT,
    val letterSpacing: Float = 0f,
) : Serializable {
    /** Shows [view]'s text in this style. */
    fun applyTo(view: TextView) {
        view.textSize = size
        view.setTextColor(color)
        view.setTypeface(Typeface.create(view.typeface, typefaceStyle), typefaceStyle)
        view.setBackgroundColor(backgroundColor)
        view.setShadowLayer(shadowRadius, 0f, 0f, shadowColor)
        view.letterSpacing = letterSpacing
    }
}
