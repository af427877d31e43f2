/*
 * A plain view that strokes a white frame along its own edges. canvasRect holds the spot on the
 * template canvas that the frame belongs to; the editor sets it from the selected layer's position
 * and size.
 */
package ixvelio.app.remove.snapbg.customview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

/** The frame drawn around the selected layer; [LayerLayout] places it over the layer's [canvasRect]. */
class SnapBoundaryView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var canvasRect = Rect()
    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        // Two density-independent pixels, so the frame looks equally thick at every screen
        // density.
        strokeWidth = 2 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
    }
}
