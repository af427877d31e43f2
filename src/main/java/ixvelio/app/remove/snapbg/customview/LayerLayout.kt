/*
 * Lays out the children of a template canvas scaled to fit this view and centred in it. A single
 * scale, the smaller of the width and height ratios, sizes each child to its canvas rect in
 * onMeasure and places it in onLayout. Layer views and the boundary view bring their own rects;
 * any other child covers the whole canvas.
 */
package ixvelio.app.remove.snapbg.customview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Shows a template's canvas of [canvasWidth] x [canvasHeight], fitted and centred: each child is
 * laid out over its canvas rect (a [SnapLayerImageView] or the [SnapBoundaryView]).
 */
class LayerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {
    /**
     * The default of 1 keeps scale() from dividing by zero before a size is set.
     */
    var canvasWidth = 1
    var canvasHeight = 1

    /** The view of the template's background, when one is shown apart from the layers. */
    var backgroundView: View? = null

    fun setCanvasSize(width: Int, height: Int) {
        // Sizes below 1 are raised to 1 for the same reason.
        canvasWidth = width.coerceAtLeast(1)
        canvasHeight = height.coerceAtLeast(1)
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the sizes from both specs whatever their mode, then measures each child to exactly
        // its rect multiplied by the scale.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        val scale = scale()
        for (i in 0 until childCount) {
            val rect = rectOf(getChildAt(i))
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec((rect.width() * scale).toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((rect.height() * scale).toInt(), MeasureSpec.EXACTLY),
            )
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val scale = scale()
        // For example, a 1080x1920 view with a 1000x2000 canvas gives a scale of min(1.08, 0.96) =
        // 0.96; the canvas then spans 960x1920, so left = 60 and top = 0.
        val left = (width - canvasWidth * scale) / 2
        val top = (height - canvasHeight * scale) / 2
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val rect = rectOf(child)
            val x = (left + rect.left * scale).toInt()
            val y = (top + rect.top * scale).toInt()
            // Positions are truncated to whole pixels, and the size comes from the measure pass.
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }

    /**
     * Gives 0 while the view has no measured size, so the children are measured at 0 x 0.
     */
    private fun scale(): Float = minOf(measuredWidth.toFloat() / canvasWidth, measuredHeight.toFloat() / canvasHeight).coerceAtLeast(0f)

    private fun rectOf(view: View): Rect = when (view) {
        is SnapLayerImageView -> view.canvasRect
        is SnapBoundaryView -> view.canvasRect
        else -> Rect(0, 0, canvasWidth, canvasHeight)
    }
}
