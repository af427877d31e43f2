package itemlist

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** A row of item views, replaced as a whole by each list submitted. */
class ItemListView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    fun submitItems(items: List<View>) {
        removeAllViews()
        items.forEach(::addView)
    }
}
