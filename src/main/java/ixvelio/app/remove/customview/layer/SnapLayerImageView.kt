package ixvelio.app.remove.customview.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import transform.TransformInfo
import transform.TransformListener

/**
 * A layer of the edit view: its picture fitted in the view, moved by dragging it; a touch off its
 * picture's opaque pixels goes through to what is under it. Letting go tells the [TransformListener];
 * [transformInfo] is the move in this view's size.
 */
class SnapLayerImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var listener: TransformListener? = null
    private var lastX = 0f
    private var lastY = 0f

    /** Whether a drag moves the layer; off while the eraser works on it. */
    var movable = true

    init {
        scaleType = ScaleType.FIT_CENTER
    }

    fun setListener(listener: TransformListener?) {
        this.listener = listener
    }

    fun setSelectedState(selected: Boolean) {
        isSelected = selected
        alpha = if (selected) 0.9f else 1f
    }

    var transformInfo: TransformInfo
        get() = TransformInfo(translationX, translationY, scaleX, rotation, width.coerceAtLeast(1).toFloat(), height.coerceAtLeast(1).toFloat())
        set(t) {
            translationX = t.offsetX * width / t.sourceWidth
            translationY = t.offsetY * height / t.sourceHeight
            scaleX = t.scale
            scaleY = t.scale
            rotation = t.rotation
        }

    /** Whether ([x], [y]) in this view is on an opaque pixel of the picture. */
    private fun hits(x: Float, y: Float): Boolean {
        val bitmap = (drawable as? BitmapDrawable)?.bitmap ?: return true
        val point = floatArrayOf(x, y)
        Matrix().also { imageMatrix.invert(it) }.mapPoints(point)
        val px = point[0].toInt()
        val py = point[1].toInt()
        return px in 0 until bitmap.width && py in 0 until bitmap.height && Color.alpha(bitmap.getPixel(px, py)) > 0
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!movable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (hits(event.x, event.y)) setSelectedState(true) else return false
            MotionEvent.ACTION_MOVE -> {
                translationX += event.rawX - lastX
                translationY += event.rawY - lastY
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                setSelectedState(false)
                listener?.onTransformEnd()
            }
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }
}
