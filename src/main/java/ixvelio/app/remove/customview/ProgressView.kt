/*
 * Draws a progress bar: a rounded full-width track, overlaid by a rounded fill whose width is the
 * progress share of the view's width.
 */
package ixvelio.app.remove.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import ixvelio.app.remove.R

/** A loading bar: a rounded track filled from the start to [progress] percent. */
class ProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.progress_track)
    }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.primary)
    }

    var progress = 0
        set(value) {
            // Out-of-range values are clamped, so 150 stores 100 and -5 stores 0; invalidate
            // redraws.
            field = value.coerceIn(0, 100)
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val radius = height / 2f
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), radius, radius, trackPaint)
        // At width 200 and progress 30 the fill ends at x = 60.
        canvas.drawRoundRect(0f, 0f, width * progress / 100f, height.toFloat(), radius, radius, fillPaint)
    }
}
