package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import g7.a_2;

import ixvelio.app.remove.snapbg.customview.LayerActionItemView;

public final class LayerActionsBinding implements a_2 {

    public final PanelController pandel;
    public final NestedScrollView scrollView;
    public final View rootView;

    /**
     * Keeps only the root, the scroll view and the panel controller. The three action items cannot
     * be reached through this binding.
     */
    public LayerActionsBinding(View rootView, NestedScrollView scrollView, LayerActionItemView actionOne, LayerActionItemView actionTwo, LayerActionItemView actionThree, PanelController pandel) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.pandel = pandel;
    }

}
