package ixvelio.app.remove.screen.removebg.customview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import removal.applyMask
import removebg.editor.BrushMode
import kotlin.math.ceil
import kotlin.math.hypot

/**
 * The remove-background editor's canvas: the photo cut out by the subject's mask, shown fitCenter,
 * where the finger erases (makes background) or restores (makes subject) in the mask.
 */
class BrushImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatImageView(context, attrs) {
    /** One stroke: its mode, its radius and its points, in the photo's pixels. */
    class BrushPath(val mode: BrushMode, val radius: Float, val points: MutableList<PointF> = mutableListOf())

    val paths = mutableListOf<BrushPath>()
    val redoPaths = mutableListOf<BrushPath>()

    /** Told the strokes drawn and those undone after each change of them. */
    var onHistoryChanged: ((List<BrushPath>, List<BrushPath>) -> Unit)? = null
    var brushMode = BrushMode.ERASE

    /** The brush's radius, in the photo's pixels. */
    var brushSize = 20f
    private var image: Bitmap? = null
    private var baseMask: Bitmap? = null

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setImage(bitmap: Bitmap) {
        image = bitmap
        refresh()
    }

    /** The mask the strokes start from; opaque where the subject is. */
    fun setMask(bitmap: Bitmap) {
        baseMask = bitmap
        refresh()
    }

    /** The mask with every stroke drawn on it, at the photo's size; null before there is one. */
    fun mask(): Bitmap? {
        val base = baseMask ?: return null
        val w = base.width
        val h = base.height
        val px = IntArray(w * h)
        base.getPixels(px, 0, w, 0, 0, w, h)
        for (path in paths) {
            val value = if (path.mode == BrushMode.ERASE) Color.TRANSPARENT else Color.WHITE
            val points = path.points
            points.forEachIndexed { i, p ->
                val from = if (i == 0) p else points[i - 1]
                // Dabs at most half a radius apart, so a fast stroke leaves no gaps.
                val steps = maxOf(1, ceil(hypot(p.x - from.x, p.y - from.y) / maxOf(1f, path.radius / 2)).toInt())
                for (s in 1..steps) {
                    val t = s.toFloat() / steps
                    dab(px, w, h, from.x + (p.x - from.x) * t, from.y + (p.y - from.y) * t, path.radius, value)
                }
            }
        }
        return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888)
    }

    private fun dab(px: IntArray, w: Int, h: Int, cx: Float, cy: Float, r: Float, value: Int) {
        for (y in maxOf(0, (cy - r).toInt())..minOf(h - 1, (cy + r).toInt())) {
            for (x in maxOf(0, (cx - r).toInt())..minOf(w - 1, (cx + r).toInt())) {
                if (hypot(x - cx, y - cy) <= r) px[y * w + x] = value
            }
        }
    }

    /** Shows the photo cut out by the current mask, or the plain photo while there is no mask. */
    fun refresh() {
        val photo = image ?: return
        setImageBitmap(mask()?.let { applyMask(photo, it) } ?: photo)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (image == null || baseMask == null) return false
        val inverse = Matrix().also { imageMatrix.invert(it) }
        val point = floatArrayOf(event.x, event.y).also { inverse.mapPoints(it) }
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                paths.add(BrushPath(brushMode, brushSize))
                redoPaths.clear()
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> if (paths.isEmpty()) return false
            else -> return true
        }
        paths.last().points.add(PointF(point[0], point[1]))
        refresh()
        if (event.actionMasked == MotionEvent.ACTION_UP) onHistoryChanged?.invoke(paths, redoPaths)
        return true
    }
}
