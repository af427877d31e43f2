package gesture

import android.view.ViewGroup
import androidx.core.view.isVisible
import app.graphic.GraphicLayout

/** A touch on [layout] selects it: the other items' frames hide, its own shows and it comes to the front. */
class LayoutCallback(private val layout: GraphicLayout, private val kind: Int) : () -> Unit {
    override fun invoke() {
        (layout.parent as? ViewGroup)?.let { parent ->
            for (i in 0 until parent.childCount) (parent.getChildAt(i) as? GraphicLayout)?.getBoundaryContainer()?.isVisible = false
        }
        layout.getBoundaryContainer()?.isVisible = true
        layout.bringToFront()
    }
}
