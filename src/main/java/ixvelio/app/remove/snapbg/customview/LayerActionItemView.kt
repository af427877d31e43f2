package ixvelio.app.remove.snapbg.customview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView

/** One action of a layer menu (rotate, flip...): its label, set in the layout, over a tappable tile. */
class LayerActionItemView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        gravity = Gravity.CENTER
        isClickable = true
    }
}
