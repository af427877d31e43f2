/*
 * Holds the remove-object editor's views, found once in one inflated activity_remove_object
 * layout. inflate checks each required child in a fixed order and fails on the first one that is
 * absent. The constructor stores the views, and also stores the pad and the manual tools view a
 * second time under other names, so each pair of names points at one object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.AutoAiToolView;
import ixvelio.app.remove.customview.BottomToolsView;
import ixvelio.app.remove.customview.EditorTopAppBar;
import ixvelio.app.remove.customview.ManualToolsView;
import ixvelio.app.remove.screen.editor.RemoveObjectButton;
import ixvelio.app.remove.customview.SuperEraseSwitchView;
import ixvelio.app.remove.screen.editor.brushview.IxveLioPadView;

/** Views of layout activity_remove_object: the photo pad, the tools and the bars around them. */
public final class EditorBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final EditorTopAppBar topBar;
    public final IxveLioPadView padView;
    public final SuperEraseSwitchView superEraseSwitch;
    public final AutoAiToolView autoAiToolView;
    public final ManualToolsView manualToolsView;
    public final RemoveObjectButton removeButton;
    public final BottomToolsView bottomToolsView;
    /**
     * Holds the stub itself. ViewStub.inflate swaps the stub out of the hierarchy for the inflated
     * view, so this field keeps pointing at the stub after that.
     */
    public final ViewStub revertStub;
    /** The pad and the manual tools under the names the tab router reads them by. */
    public final IxveLioPadView ixveLioPadView;
    public final ManualToolsView vEditor;

    public EditorBinding(LinearLayout rootView, EditorTopAppBar topBar, IxveLioPadView padView,
            SuperEraseSwitchView superEraseSwitch, AutoAiToolView autoAiToolView, ManualToolsView manualToolsView,
            RemoveObjectButton removeButton, BottomToolsView bottomToolsView, ViewStub revertStub) {
        this.rootView = rootView;
        this.topBar = topBar;
        this.padView = padView;
        this.superEraseSwitch = superEraseSwitch;
        this.autoAiToolView = autoAiToolView;
        this.manualToolsView = manualToolsView;
        this.removeButton = removeButton;
        this.bottomToolsView = bottomToolsView;
        this.revertStub = revertStub;
        // These are aliases, not copies: ixveLioPadView is the same object as padView, and vEditor
        // the same as manualToolsView. A change made through either name shows on the same view.
        this.ixveLioPadView = padView;
        this.vEditor = manualToolsView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EditorBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_remove_object, null, false);
        // id is set just before each lookup, so the exception at the end names the view that was
        // absent. The checks run in this order: topBar, padView, superEraseSwitch, autoAiToolView,
        // manualToolsView, removeButton, bottomToolsView, revertStub. They stop at the first null.
        int id = R.id.topBar;
        // The return type is inferred from the variable, so a view of another class under this id
        // throws ClassCastException here instead of giving null.
        EditorTopAppBar topBar = ViewBindings.findChildViewById(view, id);
        if (topBar != null) {
            id = R.id.padView;
            IxveLioPadView padView = ViewBindings.findChildViewById(view, id);
            if (padView != null) {
                id = R.id.superEraseSwitch;
                SuperEraseSwitchView superEraseSwitch = ViewBindings.findChildViewById(view, id);
                if (superEraseSwitch != null) {
                    id = R.id.autoAiToolView;
                    AutoAiToolView autoAiToolView = ViewBindings.findChildViewById(view, id);
                    if (autoAiToolView != null) {
                        id = R.id.manualToolsView;
                        ManualToolsView manualToolsView = ViewBindings.findChildViewById(view, id);
                        if (manualToolsView != null) {
                            id = R.id.removeButton;
                            RemoveObjectButton removeButton = ViewBindings.findChildViewById(view, id);
                            if (removeButton != null) {
                                id = R.id.bottomToolsView;
                                BottomToolsView bottomToolsView = ViewBindings.findChildViewById(view, id);
                                if (bottomToolsView != null) {
                                    id = R.id.revertStub;
                                    ViewStub revertStub = ViewBindings.findChildViewById(view, id);
                                    // The binding is built only when all eight views are found.
                                    // The root cast requires activity_remove_object to have a
                                    // LinearLayout root.
                                    if (revertStub != null) {
                                        return new EditorBinding((LinearLayout) view, topBar, padView, superEraseSwitch,
                                                autoAiToolView, manualToolsView, removeButton, bottomToolsView, revertStub);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any failed check. For example, if padView is found but superEraseSwitch is
        // not, id still holds R.id.superEraseSwitch and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
