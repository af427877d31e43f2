package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.slider.Slider;

import g7.a_2;

import ixvelio.app.remove.snapbg.customview.slider.MiddleSlider;

/**
 * Holds the brush panel's views: back, close, undo and redo icons, the blur, size and opacity
 * sliders, a MiddleSlider, the scroll view and the panel controller.
 */
public final class BrushPanelBinding implements a_2 {
    public final ImageView backIcon;
    public final Slider blurSlider;
    public final ImageView closeIcon;
    public final Slider opacitySlider;

    public final MiddleSlider middleSlider;

    public final ImageView redoIcon;

    public final PanelController pandel;
    public final NestedScrollView scrollView;

    public final ImageView undoIcon;
    public final View rootView;
    public final Slider sizeSlider;

    /**
     * Stores the arguments as given, with no null checks. The titles recycler view is not kept in
     * any field.
     */
    public BrushPanelBinding(View rootView, ImageView backIcon, ImageView closeIcon, ImageView undoIcon, ImageView redoIcon, EpoxyRecyclerView titlesRecyclerView, NestedScrollView scrollView, Slider blurSlider, MiddleSlider middleSlider, Slider sizeSlider, Slider opacitySlider, PanelController pandel) {
        this.rootView = rootView;
        this.backIcon = backIcon;
        this.closeIcon = closeIcon;
        this.undoIcon = undoIcon;
        this.redoIcon = redoIcon;
        this.scrollView = scrollView;
        this.blurSlider = blurSlider;
        this.middleSlider = middleSlider;
        this.sizeSlider = sizeSlider;
        this.opacitySlider = opacitySlider;
        this.pandel = pandel;
    }

}
