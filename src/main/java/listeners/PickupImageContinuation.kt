/*
 * Shows or hides an overlay over 200 ms. The view slides along Y by its own height and fades at
 * the same time; top panels move above their place and bottom panels below it.
 */
package listeners

import android.view.View

/** Shows and hides an overlay [view] by sliding it in from its [position]'s edge and fading it. */
class PickupImageContinuation(private val view: View, private val position: ViewPosition) {
    companion object {
        private const val DURATION_MS = 200L

        @JvmStatic
        fun animateVisibility(overlay: PickupImageContinuation, visible: Boolean) {
            val view = overlay.view
            // A top panel starts or ends one height above its place and a bottom panel one height
            // below, so a 300 px view gives -300 or 300.
            val offset = (if (overlay.position.fromTop) -1 else 1) * view.height.toFloat()
            view.animate().cancel()
            if (visible) {
                view.translationY = offset
                view.alpha = 0f
                view.visibility = View.VISIBLE
                view.animate().translationY(0f).alpha(1f).setDuration(DURATION_MS).start()
            } else {
                // GONE is set only once the slide-out finishes, so the view stays visible while it
                // fades.
                view.animate().translationY(offset).alpha(0f).setDuration(DURATION_MS)
                    .withEndAction { view.visibility = View.GONE }.start()
            }
        }
    }
}
