/*
 * Turns a text item into a bitmap. One paint is built from its size, colour, letter spacing and
 * typeface. The text is split at line breaks, and the bitmap is as wide as the widest line and one
 * fixed line height tall per line. Each line is then drawn at an x chosen by the gravity.
 */
package ixvelio.app.remove.snapbg.screen.editor.main

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.view.Gravity
import ixvelio.app.remove.snapbg.screen.editor.common.TextItem
import java.util.Locale
import kotlin.math.ceil

/** Draws a text layer's picture: its lines in its font, size, colour and spacing, aligned by its gravity. */
object TextLayerRenderer {
    fun render(item: TextItem): Bitmap {
        val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = item.textSize
            color = item.textColor
            letterSpacing = item.characterSpacing
            typeface = Typeface.create(item.font?.let { Typeface.create(it, Typeface.NORMAL) } ?: Typeface.DEFAULT, item.textStyle)
        }
        val text = if (item.allCaps) item.text.uppercase(Locale.ROOT) else item.text
        val lines = text.split('\n')
        // Every line gets the same height: descent minus ascent, rounded up and at least 1. For
        // example, an ascent of -38.2 and a descent of 9.6 give 48.
        val lineHeight = ceil(paint.fontMetrics.descent - paint.fontMetrics.ascent).toInt().coerceAtLeast(1)
        val width = ceil(lines.maxOf { paint.measureText(it) }).toInt().coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, lineHeight * lines.size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val horizontal = item.gravity and Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK
        lines.forEachIndexed { i, line ->
            val x = when {
                // Full CENTER is checked as a whole value, and CENTER_HORIZONTAL by the masked
                // horizontal bits; any other gravity starts at 0.
                item.gravity == Gravity.CENTER || horizontal == Gravity.CENTER_HORIZONTAL -> (width - paint.measureText(line)) / 2
                horizontal == Gravity.END || horizontal == Gravity.RIGHT -> width - paint.measureText(line)
                else -> 0f
            }
            // The baseline sits -ascent below each line's top, so the glyphs fill the line from
            // its top edge.
            canvas.drawText(line, x, i * lineHeight - paint.fontMetrics.ascent, paint)
        }
        return bitmap
    }
}
