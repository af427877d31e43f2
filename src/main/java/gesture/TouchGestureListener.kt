package gesture

import android.content.Context
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot

/**
 * Moves a graphic item with one finger; dragging [rotateView] turns it about its centre and dragging
 * [resizeView] scales it. [onTouchStart] runs as a touch begins. The two unused arguments and the
 * mask are the defaults of the shrunk constructor.
 */
class TouchGestureListener(
    context: Context,
    private val onTouchStart: () -> Unit,
    rotateView: View?,
    resizeView: View?,
    unused1: Any?,
    unused2: Any?,
    mask: Int,
) : View.OnTouchListener {
    private var target: View? = null
    private var lastX = 0f
    private var lastY = 0f
    private var startAngle = 0f
    private var startRotation = 0f
    private var startDistance = 1f
    private var startScale = 1f

    init {
        rotateView?.setOnTouchListener { _, e -> handle(e) { v, x, y -> v.rotation = startRotation + angle(v, x, y) - startAngle } }
        resizeView?.setOnTouchListener { _, e -> handle(e) { v, x, y -> (startScale * distance(v, x, y) / startDistance).let { v.scaleX = it; v.scaleY = it } } }
    }

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        target = view
        return handle(event) { v, x, y ->
            v.translationX += x - lastX
            v.translationY += y - lastY
            lastX = x
            lastY = y
        }
    }

    private fun handle(event: MotionEvent, move: (View, Float, Float) -> Unit): Boolean {
        val v = target ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                onTouchStart()
                lastX = event.rawX
                lastY = event.rawY
                startAngle = angle(v, event.rawX, event.rawY)
                startRotation = v.rotation
                startDistance = distance(v, event.rawX, event.rawY).coerceAtLeast(1f)
                startScale = v.scaleX
            }
            MotionEvent.ACTION_MOVE -> move(v, event.rawX, event.rawY)
        }
        return true
    }

    /** The item's pivot on screen, which its own scale and rotation leave in place. */
    private fun centre(v: View): Pair<Float, Float> {
        val at = IntArray(2).also { (v.parent as View).getLocationOnScreen(it) }
        return at[0] + v.left + v.translationX + v.pivotX to at[1] + v.top + v.translationY + v.pivotY
    }

    private fun angle(v: View, x: Float, y: Float): Float =
        centre(v).let { Math.toDegrees(atan2((y - it.second).toDouble(), (x - it.first).toDouble())).toFloat() }

    private fun distance(v: View, x: Float, y: Float): Float = centre(v).let { hypot(x - it.first, y - it.second) }

    companion object {
        @JvmField
        val defaults: Any? = null
    }
}
