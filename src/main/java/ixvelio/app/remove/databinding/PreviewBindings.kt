/*
 * Hand-written view bindings for the editor preview screens: each class holds views looked up by
 * id, and its companion's inflate or bind builds it. The classes differ in how the layout joins
 * the hierarchy. The activity layout is inflated with no parent and left for the caller to set as
 * content. The tools menu is inflated straight into its parent. The template menu and the loading
 * view are inflated detached and then added, and the service item wraps a view that already
 * exists. Every lookup ends in !!, so a layout without one of the ids fails with a
 * NullPointerException at creation, not at first use.
 */
package ixvelio.app.remove.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.tabs.TabLayout
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorTabLayout
import ixvelio.app.remove.customview.EditorTopAppBar
import ixvelio.app.remove.screen.preview.customview.EditorMenuView
import ixvelio.app.remove.screen.preview.customview.TemplateMenuLoadingView
import ixvelio.app.remove.screen.preview.customview.TemplateMenuView

/** Views of layout activity_editor_preview. */
class ActivityEditorPreviewBinding(
    @JvmField val root: View,
    @JvmField val topAppBar: EditorTopAppBar,
    @JvmField val canvasLayout: FrameLayout,
    @JvmField val imOrigin: ImageView,
    @JvmField val editorCanvas: ImageView,
    @JvmField val btnPreview: ImageButton,
    @JvmField val editorTabs: EditorTabLayout,
    @JvmField val editorMenu: EditorMenuView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityEditorPreviewBinding {
            // No parent is given, so the root's XML layout params are not resolved against one;
            // the caller passes root on, for example to setContentView.
            val root = inflater.inflate(R.layout.activity_editor_preview, null, false)
            // Arguments are positional and must follow the constructor's order; imOrigin and
            // editorCanvas are both ImageViews, so swapping their ids would still compile.
            return ActivityEditorPreviewBinding(
                root, root.findViewById(R.id.topAppBar)!!, root.findViewById(R.id.canvas_layout)!!,
                root.findViewById(R.id.im_origin)!!, root.findViewById(R.id.editor_canvas)!!, root.findViewById(R.id.btnPreview)!!,
                root.findViewById(R.id.editor_tabs)!!, root.findViewById(R.id.editor_menu)!!,
            )
        }
    }
}

/** Views of layout editor_preview_menu_tools_view, merged into its parent. */
class EditorPreviewMenuToolsViewBinding(
    @JvmField val allTools: EpoxyRecyclerView,
    @JvmField val portraitTools: EpoxyRecyclerView,
    @JvmField val menuTemplate: TemplateMenuView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EditorPreviewMenuToolsViewBinding {
            // With a non-null parent and no attachToRoot argument, LayoutInflater attaches the
            // layout and returns the parent rather than the layout's root, which is why the
            // lookups below search parent.
            inflater.inflate(R.layout.editor_preview_menu_tools_view, parent)
            // Lookups run over the parent's whole subtree, so if another child of parent already
            // uses one of these ids, the first match wins.
            return EditorPreviewMenuToolsViewBinding(
                parent.findViewById(R.id.all_tools)!!, parent.findViewById(R.id.portrait_tools)!!, parent.findViewById(R.id.menu_template)!!,
            )
        }
    }
}

/** Views of layout editor_preview_template_menu_view, added to its parent. */
class EditorPreviewTemplateMenuViewBinding(
    @JvmField val revertButton: ImageButton,
    @JvmField val categoryTab: TabLayout,
    @JvmField val moreButton: TextView,
    @JvmField val rvTemplate: EpoxyRecyclerView,
    @JvmField val loading: TemplateMenuLoadingView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): EditorPreviewTemplateMenuViewBinding {
            // The parent is passed only to generate fitting layout params; attachToRoot is false,
            // so the view is added by hand on the next line.
            val root = inflater.inflate(R.layout.editor_preview_template_menu_view, parent, false)
            // addView appends the menu as the parent's last child.
            parent.addView(root)
            // Lookups go through root, so only views inside this layout can be found.
            return EditorPreviewTemplateMenuViewBinding(
                root.findViewById(R.id.revert_button)!!, root.findViewById(R.id.category_tab)!!, root.findViewById(R.id.more_button)!!,
                root.findViewById(R.id.rv_template)!!, root.findViewById(R.id.loading_view)!!,
            )
        }
    }
}

/** Views of layout template_menu_loading_view, added to its parent. */
class TemplateMenuLoadingViewBinding(
    @JvmField val loading: ShimmerFrameLayout,
    @JvmField val retryLayout: LinearLayout,
    @JvmField val refresh: Button,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): TemplateMenuLoadingViewBinding {
            val root = inflater.inflate(R.layout.template_menu_loading_view, parent, false)
            // Appended as the parent's last child, after its existing children.
            parent.addView(root)
            return TemplateMenuLoadingViewBinding(root.findViewById(R.id.loading)!!, root.findViewById(R.id.retry_layout)!!, root.findViewById(R.id.refresh)!!)
        }
    }
}

/** Views of layout editor_service_item_view. */
class EditorServiceItemViewBinding(
    @JvmField val itemRoot: View,
    @JvmField val container: View,
    @JvmField val iconImg: ImageView,
    @JvmField val iconLottie: LottieAnimationView,
    @JvmField val tag: ImageView,
    @JvmField val titleText: TextView,
) {
    companion object {
        /**
         * Nothing is inflated or attached; bind only wraps a view its caller has already created.
         */
        @JvmStatic
        fun bind(root: View) = EditorServiceItemViewBinding(
            root, root.findViewById(R.id.container)!!, root.findViewById(R.id.icon_img)!!, root.findViewById(R.id.icon_lottie)!!,
            root.findViewById(R.id.tag)!!, root.findViewById(R.id.title_text)!!,
        )
    }
}
