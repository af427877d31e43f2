package ixvelio.app.remove.customview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/** A seekbar moved only by dragging its thumb: a tap elsewhere on the track doesn't jump to it. */
class UnSeekableSeekBar(context: Context, attrs: AttributeSet?) : AppCompatSeekBar(context, attrs) {
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val bounds = Rect(thumb.bounds).apply { inset(-thumb.bounds.width(), -height) }
            if (!bounds.contains(event.x.toInt() - paddingLeft, event.y.toInt())) return false
        }
        return super.onTouchEvent(event)
    }
}
