package app.binding;

import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.slider.Slider;

/**
 * Holds two sliders in a scroll view, together with a PanelController. Every field is final and is
 * assigned once by the constructor.
 */
public final class SliderPanelBinding implements g7.a_2 {
  public final Slider firstSlider;

  public final NestedScrollView scrollView;

  public final View rootView;

  public final Slider secondSlider;

  public final PanelController panelController;

  public SliderPanelBinding(View rootView, EpoxyRecyclerView itemList, NestedScrollView scrollView,
      Slider firstSlider, Slider secondSlider, PanelController panelController) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.firstSlider = firstSlider;
    this.secondSlider = secondSlider;
    this.panelController = panelController;
  }
}
