package ixvelio.app.remove.snapbg.screen.home.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import ixvelio.app.remove.snapbg.screen.home.list.HomeThumbnailRow

/** A tool tile of the SnapBG home; its tap goes to [clickListener] (ActionHandler kind 10). */
class HomeToolView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var clickListener: View.OnClickListener? = null
}

/** A feature tile of the SnapBG home; its tap goes to [clickListener] (ActionHandler kind 11). */
class HomeFeatureView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var clickListener: View.OnClickListener? = null
}

/** A picture tile of the SnapBG home (ActionHandler's last kind loads it). */
class HomeThumbnailView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    val binding = HomeThumbnailRow.ThumbnailBinding(ImageView(context).also(::addView))
}
