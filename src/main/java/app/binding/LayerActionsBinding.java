/*
 * Keeps typed references to a transform sub-menu's views: a scroll container, three
 * LayerActionItemView rows for rotate and the two flips, and a nested header binding. All fields
 * are final and come straight from the constructor, which does no lookups or checks. getRoot
 * returns the rootView given there.
 */
package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import bindings.SubMenuHeaderBinding;

import ixvelio.app.remove.snapbg.customview.LayerActionItemView;

/** The transform sub-menu's views (editor_sub_menu_transform): rotate, the two flips and the header. */
public final class LayerActionsBinding implements ViewBinding {

    public final SubMenuHeaderBinding viewTop;
    public final NestedScrollView scroller;
    public final View rootView;
    public final LayerActionItemView transform90;
    public final LayerActionItemView transformFlipHorizontal;
    public final LayerActionItemView transformFlipVertical;

    /**
     * Arguments are stored as passed, so the caller must supply views from one inflated hierarchy.
     */
    public LayerActionsBinding(View rootView, NestedScrollView scroller, LayerActionItemView transform90, LayerActionItemView transformFlipHorizontal, LayerActionItemView transformFlipVertical, SubMenuHeaderBinding viewTop) {
        this.rootView = rootView;
        this.scroller = scroller;
        this.transform90 = transform90;
        this.transformFlipHorizontal = transformFlipHorizontal;
        this.transformFlipVertical = transformFlipVertical;
        this.viewTop = viewTop;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
