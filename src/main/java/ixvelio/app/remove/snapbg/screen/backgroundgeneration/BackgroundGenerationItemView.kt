package ixvelio.app.remove.snapbg.screen.backgroundgeneration

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** A generated background offered in a list; its tap goes to [clickListener] (ActionHandler kind 2). */
class BackgroundGenerationItemView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var clickListener: View.OnClickListener? = null
}
