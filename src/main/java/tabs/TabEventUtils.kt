package tabs

import android.graphics.Typeface
import android.widget.TextView
import androidx.core.view.children
import app.listener.TabEvent

object TabEventUtils {
    /** Sets the typeface [style] of [tab]'s title: Typeface.BOLD marks the selected tab, NORMAL clears it. */
    @JvmStatic
    fun update(tab: TabEvent?, style: Int) {
        tab?.view?.children?.filterIsInstance<TextView>()?.forEach { it.setTypeface(Typeface.create(it.typeface, style)) }
    }
}
