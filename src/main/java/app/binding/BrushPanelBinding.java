/*
 * Holds typed references to the views of one inflated shadow sub-menu, so callers reach them as
 * fields instead of repeating lookups. Every field is final and is set once by the constructor.
 * The class looks nothing up itself, so whoever builds it must pass views from the same inflated
 * hierarchy. getRoot returns the view given as rootView.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import bindings.SubMenuHeaderBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.slider.Slider;

import ixvelio.app.remove.snapbg.customview.slider.MiddleSlider;

/**
 * Holds the shadow sub-menu's views (editor_sub_menu_shadow): the four direction presets, the
 * colour row, the blur, direction, distance and intensity sliders, the scroll view and the header.
 */
public final class BrushPanelBinding implements ViewBinding {
    public final ImageView icShadowBelow;
    public final Slider sliderBlur;
    public final ImageView icShadowBelowLeft;
    public final Slider sliderIntensity;

    /**
     * The direction slider is typed as MiddleSlider, unlike the three other sliders. Code that
     * configures it works with that class rather than the plain material Slider.
     */
    public final MiddleSlider sliderDirection;

    public final ImageView icShadowRight;

    /**
     * This is a nested binding for the header rather than a single view, and its own getRoot gives
     * the header's root.
     */
    public final SubMenuHeaderBinding viewTop;
    public final NestedScrollView scroller;

    public final ImageView icShadowBelowRight;
    /**
     * The colour row is an Epoxy list, so its items come from Epoxy models rather than from views
     * held in this binding.
     */
    public final EpoxyRecyclerView rvColor;
    public final View rootView;
    public final Slider sliderDistance;

    /**
     * Stores the arguments as given, with no null checks.
     */
    public BrushPanelBinding(View rootView, ImageView icShadowBelow, ImageView icShadowBelowLeft, ImageView icShadowBelowRight, ImageView icShadowRight, EpoxyRecyclerView rvColor, NestedScrollView scroller, Slider sliderBlur, MiddleSlider sliderDirection, Slider sliderDistance, Slider sliderIntensity, SubMenuHeaderBinding viewTop) {
        this.rootView = rootView;
        this.icShadowBelow = icShadowBelow;
        this.icShadowBelowLeft = icShadowBelowLeft;
        this.icShadowBelowRight = icShadowBelowRight;
        this.icShadowRight = icShadowRight;
        this.rvColor = rvColor;
        this.scroller = scroller;
        this.sliderBlur = sliderBlur;
        this.sliderDirection = sliderDirection;
        this.sliderDistance = sliderDistance;
        this.sliderIntensity = sliderIntensity;
        this.viewTop = viewTop;
    }

    @Override
    public View getRoot() {
        // Returns exactly the rootView passed to the constructor; nothing checks that the other
        // fields live inside it.
        return rootView;
    }
}
