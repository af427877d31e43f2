package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import bindings.SubMenuHeaderBinding;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.slider.Slider;

/**
 * The outline sub-menu's views (editor_sub_menu_outline): the colour row, the blur and size
 * sliders in a scroll view, and the header. Every field is final and is assigned once by the
 * constructor.
 */
public final class SliderPanelBinding implements ViewBinding {
  public final Slider sliderBlur;

  public final NestedScrollView scroller;

  public final View rootView;

  public final Slider sliderSize;

  public final EpoxyRecyclerView rvColor;

  public final SubMenuHeaderBinding viewTop;

  public SliderPanelBinding(View rootView, EpoxyRecyclerView rvColor, NestedScrollView scroller,
      Slider sliderBlur, Slider sliderSize, SubMenuHeaderBinding viewTop) {
    this.rootView = rootView;
    this.rvColor = rvColor;
    this.scroller = scroller;
    this.sliderBlur = sliderBlur;
    this.sliderSize = sliderSize;
    this.viewTop = viewTop;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
