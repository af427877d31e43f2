/*
 * Holds the photo editor screen's views, each looked up once from the LinearLayout root inflated
 * from activity_editor. Every lookup is forced with !!, so a layout lacking any listed id throws
 * NullPointerException while the binding is being constructed, not later when the view is used.
 * The top bar gets its own TopBar holder, whose lookups search only under its own LinearLayout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import androidx.viewbinding.ViewBinding
import com.google.android.material.slider.Slider
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.customview.SaveButton
import ixvelio.app.remove.screen.photoeditor.navigation.EditorCropBottomNavigationView
import ixvelio.app.remove.screen.photoeditor.navigation.EditorMainBottomNavigationView
import ixvelio.app.remove.screen.photoeditor.view.EditorToolMenuView
import ixvelio.app.remove.screen.photoeditor.view.SnapPhotoEditorView

/** Views of layout activity_editor, the photo editor screen. */
class ActivityEditorBinding(private val rootView: LinearLayout) : ViewBinding {
    /**
     * Initialised first, in declaration order. Its buttons are searched only inside
     * layout_top_bar, so a same-named id elsewhere on the screen is never matched.
     */
    val layoutTopBar = TopBar(rootView.findViewById<LinearLayout>(R.id.layout_top_bar)!!)
    val snapPhotoEditorView = rootView.findViewById<SnapPhotoEditorView>(R.id.snap_photo_editor_view)!!
    val imgOriginal = rootView.findViewById<ImageView>(R.id.img_original)!!
    val viewSliderBlur = rootView.findViewById<View>(R.id.view_slider_blur)!!
    val sliderFilter = rootView.findViewById<Slider>(R.id.slider_filter)!!
    val btnUndo = rootView.findViewById<Button>(R.id.btn_undo)!!
    val btnRedo = rootView.findViewById<Button>(R.id.btn_redo)!!
    val btnCompare = rootView.findViewById<Button>(R.id.btn_compare)!!
    val editorToolMenu = rootView.findViewById<EditorToolMenuView>(R.id.editor_tool_menu)!!
    /**
     * A second name for the same EditorToolMenuView instance, exposed as a plain Java field for
     * callers that read menuView directly.
     */
    @JvmField val menuView: EditorToolMenuView = editorToolMenu
    val space = rootView.findViewById<Space>(R.id.space)!!
    val viewAction = rootView.findViewById<View>(R.id.view_action)!!
    val toolActionBar = rootView.findViewById<EditorCropBottomNavigationView>(R.id.tool_action_bar)!!
    val bottomNavigationDivider = rootView.findViewById<View>(R.id.bottom_navigation_divider)!!
    val bottomNavigation = rootView.findViewById<EditorMainBottomNavigationView>(R.id.bottom_navigation)!!
    val bottomBar = rootView.findViewById<EditorBottomBar>(R.id.bottom_bar)!!

    override fun getRoot(): LinearLayout = rootView

    /** The top bar: back, revert and save. */
    class TopBar(val root: LinearLayout) {
        val btnBack = root.findViewById<ImageView>(R.id.btn_back)!!
        val btnRevert = root.findViewById<ImageView>(R.id.btn_revert)!!
        val btnSave = root.findViewById<SaveButton>(R.id.btn_save)!!
    }

    /**
     * No parent is passed, so the root's own layout attributes produce no LayoutParams until it is
     * added to a window. The cast throws ClassCastException if the layout's root is not a
     * LinearLayout.
     */
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityEditorBinding =
            ActivityEditorBinding(inflater.inflate(R.layout.activity_editor, null, false) as LinearLayout)
    }
}
