package ixvelio.app.remove.customview.layer

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatImageView
import transform.TransformInfo
import transform.TransformListener

/**
 * A layer of the edit view: its picture fitted in the view, moved by dragging it. Letting go tells
 * the [TransformListener]; [transformInfo] is the move in this view's size.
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

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!movable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> setSelectedState(true)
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
