package brush

import android.graphics.Path
import java.util.Stack

/**
 * One finger stroke on the brush pad, in view coordinates; [state] tells whether it marks an area to keep (restore),
 * [width] is its width in px and [lasso] whether it marks the area its loop encloses.
 */
class PadStroke(@JvmField val state: Boolean, @JvmField val width: Float, @JvmField val lasso: Boolean) {
    val restore: Boolean get() = state
    val path = Path()
}

/** Told the [PadStroke.state] of a stroke that was undone or redone, once the pad's strokes changed. */
fun interface PadListener {
    fun onChanged(state: Boolean)
}

/** The pad's strokes: [undoStack] holds the drawn ones (oldest first), [redoStack] the undone ones. */
class PadHistory(@JvmField val undoStack: Stack<PadStroke>) {
    @JvmField val redoStack = Stack<PadStroke>()

    @JvmField var listener: PadListener? = null
}
