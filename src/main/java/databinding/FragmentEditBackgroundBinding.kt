/*
 * Binds the Edit Background screen's views from a root View. Each id is found when the binding is
 * built, so a missing one throws NullPointerException at construction.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.slider.Slider
import com.google.android.material.tabs.TabLayout
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.SaveButton
import ixvelio.app.remove.screen.removebg.customview.EditBackgroundView

/** Views of layout fragment_edit_background (Edit Background). */
class FragmentEditBackgroundBinding(private val rootView: View) : ViewBinding {
    val back: View = rootView.findViewById(R.id.back)!!
    /**
     * Typed as the app's SaveButton, so callers get its own methods without a cast.
     */
    val save: SaveButton = rootView.findViewById(R.id.save)!!
    val undo: View = rootView.findViewById(R.id.undo)!!
    val redo: View = rootView.findViewById(R.id.redo)!!
    val vSnapPad: EditBackgroundView = rootView.findViewById(R.id.v_snap_pad)!!
    val preview: View = rootView.findViewById(R.id.preview)!!
    val magicCutBanner: View = rootView.findViewById(R.id.magic_cut_banner)!!
    val closeMagicCutBanner: View = rootView.findViewById(R.id.close_magic_cut_banner)!!
    val tabLayout: TabLayout = rootView.findViewById(R.id.tab_layout)!!
    val rvBackground: EpoxyRecyclerView = rootView.findViewById(R.id.rv_background)!!
    val slider: Slider = rootView.findViewById(R.id.slider)!!
    val labelText: TextView = rootView.findViewById(R.id.label_text)!!
    val opacitySlider: Slider = rootView.findViewById(R.id.opacity_slider)!!
    val blockView: View = rootView.findViewById(R.id.block_view)!!

    override fun getRoot(): View = rootView

    companion object {
        /**
         * With attachToParent true, the inflater returns parent. The lookups then search parent's
         * whole tree and could match a same-id view outside this layout.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentEditBackgroundBinding(inflater.inflate(R.layout.fragment_edit_background, parent, attachToParent))
    }
}
