package binding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Views of layout editor_bottom_navigation_crop: close and apply ([variant] is the layout's version, 0). */
class EditorBottomNavigationCropBinding(
    private val rootView: View,
    @JvmField val icCropClose: ImageView,
    @JvmField val tvCropApply: TextView,
    @Suppress("unused") private val variant: Int,
) : ViewBinding {
    override fun getRoot(): View = rootView
}
