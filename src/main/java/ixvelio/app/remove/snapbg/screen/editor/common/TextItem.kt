package ixvelio.app.remove.snapbg.screen.editor.common

import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import java.io.Serializable

/**
 * A text layer's text and look, as the text dialog returns it (fragment result
 * "AddTextDialogFragment", key "data"): a style ([id], font, colours, spacing, capitals) with the
 * text, size in pixels and alignment laid over it.
 */
data class TextItem(
    val id: String = "",
    val text: String = "",
    val textSize: Float = 30f,
    val textColor: Int = Color.WHITE,
    val backgroundColor: Int = Color.BLACK,
    val font: String? = null,
    val textStyle: Int = Typeface.NORMAL,
    val characterSpacing: Float = 0f,
    val allCaps: Boolean = false,
    val gravity: Int = Gravity.CENTER,
) : Serializable
