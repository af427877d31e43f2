package ixvelio.app.remove.snapbg.screen.home.list

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

/** A row of the SnapBG home showing one picture (ActionHandler kind 9 loads it). */
class HomeThumbnailRow(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = ThumbnailBinding(ImageView(context).also(::addView))

    /** The picture of a home row or tile. */
    class ThumbnailBinding(val viewThumbnail: ImageView)
}
