package ixvelio.app.remove.customview.layer.editor

import android.graphics.Color
import android.graphics.Typeface
import android.widget.TextView
import java.io.Serializable

/**
 * The style of a text layer: its [size] (sp), [color], and the preset's typeface style ([styleD],
 * a Typeface constant), background colour ([styleE]), shadow radius and colour ([styleF], [styleG])
 * and letter spacing ([styleH]).
 */
data class TextStyleBuilder(
    val id: String,
    val size: Float = 32f,
    val color: Int = Color.WHITE,
    val styleD: Int = Typeface.NORMAL,
    val styleE: Int = Color.TRANSPARENT,
    val styleF: Float = 0f,
    val styleG: Int = Color.TRANSPARENT,
    val styleH: Float = 0f,
) : Serializable {
    /** Shows [view]'s text in this style. */
    fun applyTo(view: TextView) {
        view.textSize = size
        view.setTextColor(color)
        view.setTypeface(Typeface.create(view.typeface, styleD), styleD)
        view.setBackgroundColor(styleE)
        view.setShadowLayer(styleF, 0f, 0f, styleG)
        view.letterSpacing = styleH
    }
}
