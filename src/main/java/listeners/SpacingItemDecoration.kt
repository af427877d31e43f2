/*
 * Gives every list item the same offset on all four sides, converted once from dp to pixels.
 */
package listeners

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacingDp] dp around each item of a list. */
class SpacingItemDecoration(context: Context, spacingDp: Int) : RecyclerView.ItemDecoration() {
    private val spacing = (spacingDp * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Each of two neighbouring items adds its own offset, so the gap between them is twice the
        // spacing.
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
