package scroll

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Locks a horizontal list (the style pages) to the direction a drag starts in: a drag that goes
 * more up or down than sideways does not turn the page.
 */
class ScrollDirectionListener : RecyclerView.OnScrollListener(), RecyclerView.OnItemTouchListener {
    /** The finger being followed; -1 while none is down. */
    var pointerId = -1
    private var startX = 0f
    private var startY = 0f
    private var vertical = false

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = e.getPointerId(0)
                startX = e.x
                startY = e.y
                vertical = false
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                if (index >= 0) vertical = abs(e.getY(index) - startY) > abs(e.getX(index) - startX)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> pointerId = -1
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING && vertical) recyclerView.stopScroll()
    }
}
