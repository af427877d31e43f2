/*
 * Stores the views of three editor layouts in one shared set of fields. Each constructor maps its
 * own arguments onto them, often under names that do not match. Only the second constructor sets
 * the private rootView, and getRoot falls back to toolbarLayout when rootView is null, so the
 * first and third variants use toolbarLayout as their root. bodyContainer is the one non-final
 * public field, and no constructor assigns it.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;
import com.google.android.material.tabs.TabLayout;

import ixvelio.app.remove.customview.EditorBottomBar;
import ixvelio.app.remove.customview.MiniMapImageView;
import ixvelio.app.remove.customview.SaveButton;
import ixvelio.app.remove.screen.removebg.customview.RemoveBackgroundEditorView;
import ixvelio.app.remove.screen.skywizard.SkyWizardEditorView;

public final class MainEditorBinding implements androidx.viewbinding.ViewBinding {
  @Override
  public View getRoot() {
    // Built by the second constructor with a LinearLayout container, this returns that
    // LinearLayout, while toolbarLayout there is an inner ConstraintLayout. Built by the first or
    // third, rootView is null and toolbarLayout is returned.
    return rootView != null ? rootView : toolbarLayout;
  }

  /**
   * Private and not final, so it may stay null; getRoot checks for that null case.
   */
  private View rootView;

  public final ImageView closeImage;

  public final View progressView;

  public final ConstraintLayout toolbarLayout;

  /**
   * A FrameLayout, an AppCompatImageView or the SkyWizardEditorView, depending on the constructor.
   */
  public final View toolView;

  public final View footerView;

  public final TextView counterText;

  /**
   * An EditorBottomBar in the first and third variants and an ImageView in the second.
   */
  public final View sliderView;

  /**
   * A SaveButton in the first and third variants and a LinearLayout in the second.
   */
  public final ViewGroup panelContainer;

  /**
   * The RemoveBackgroundEditorView, a LinearLayout or a Slider, depending on the constructor.
   */
  public final View sideView;

  public final ImageView backgroundImage;

  /**
   * A TabLayout in the first and third variants and a LinearLayout in the second.
   */
  public final ViewGroup drawerContainer;

  public final View overlayView;

  /**
   * A MiniMapImageView in the first variant and an EpoxyRecyclerView in the other two.
   */
  public final ViewGroup mainContainer;

  public final TextView titleText;

  public final ImageView previewImage;

  public final TextView subtitleText;

  public final ImageView maskImage;

  public final View bottomBarView;

  public final TextView captionText;

  public final View dividerView;

  public final View indicatorView;

  /**
   * Has no initializer and no constructor sets it, so it reads null until assigned from outside.
   */
  public ViewGroup bodyContainer;

  /**
   * In the first variant, the RemoveBackgroundEditorView goes to sideView and the EditorBottomBar
   * resetButton to sliderView. rootView stays null.
   */
  public MainEditorBinding(ConstraintLayout toolbarLayout, ImageButton closeButton,
      View uploadButton, EditorBottomBar resetButton, ConstraintLayout bodyLayout,
      View overlayView, TextView titleText, ImageView backgroundImage, ImageView dividerView,
      TextView subtitleText, MaterialButton counterText, FrameLayout toolView,
      MiniMapImageView mainContainer, ImageButton progressView, ImageButton previewImage,
      SaveButton panelContainer, Slider footerView, TabLayout drawerContainer,
      TextView captionText, Toolbar indicatorView, ImageButton maskImage,
      RemoveBackgroundEditorView sideView) {
    this.toolbarLayout = toolbarLayout;
    this.closeImage = closeButton;
    this.bottomBarView = uploadButton;
    this.sliderView = resetButton;
    this.overlayView = overlayView;
    this.titleText = titleText;
    this.backgroundImage = backgroundImage;
    this.dividerView = dividerView;
    this.subtitleText = subtitleText;
    this.counterText = counterText;
    this.toolView = toolView;
    this.mainContainer = mainContainer;
    this.progressView = progressView;
    this.previewImage = previewImage;
    this.panelContainer = panelContainer;
    this.footerView = footerView;
    this.drawerContainer = drawerContainer;
    this.captionText = captionText;
    this.indicatorView = indicatorView;
    this.maskImage = maskImage;
    this.sideView = sideView;
  }

  /**
   * The second variant is the only one that sets rootView. Container becomes the root, and every
   * other argument goes to the field of the same name.
   */
  public MainEditorBinding(LinearLayout container, FrameLayout overlayView, ImageView backgroundImage,
      ImageView closeImage, LinearLayout progressView, ConstraintLayout toolbarLayout,
      ImageView previewImage, ShapeableImageView maskImage, ImageView sliderView,
      AppCompatImageView toolView, EpoxyRecyclerView mainContainer, View bottomBarView,
      TextView titleText, TextView subtitleText, TextView captionText, TextView dividerView,
      TextView counterText, LinearLayout panelContainer, LinearLayout footerView,
      LinearLayout sideView, LinearLayout drawerContainer, View indicatorView) {
    this.rootView = container;
    this.overlayView = overlayView;
    this.backgroundImage = backgroundImage;
    this.closeImage = closeImage;
    this.progressView = progressView;
    this.toolbarLayout = toolbarLayout;
    this.previewImage = previewImage;
    this.maskImage = maskImage;
    this.sliderView = sliderView;
    this.toolView = toolView;
    this.mainContainer = mainContainer;
    this.bottomBarView = bottomBarView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.dividerView = dividerView;
    this.counterText = counterText;
    this.panelContainer = panelContainer;
    this.footerView = footerView;
    this.sideView = sideView;
    this.drawerContainer = drawerContainer;
    this.indicatorView = indicatorView;
  }

  /**
   * In the third variant, names are shifted. For example, progressView fills backgroundImage,
   * drawerContainer fills progressView, overlayView fills mainContainer, and the
   * SkyWizardEditorView previewImage fills toolView.
   */
  public MainEditorBinding(ConstraintLayout toolbarLayout, ImageButton closeButton,
      View uploadButton, EditorBottomBar resetButton, ConstraintLayout labelText, ImageView progressView,
      TextView bodyLayout, SkyWizardEditorView previewImage, ConstraintLayout mainContainer,
      TextView sideView, ImageButton drawerContainer, ImageButton indicatorView, EpoxyRecyclerView overlayView,
      SaveButton captionText, TextView dividerView, Slider sliderView, Slider uploadImage,
      TabLayout processContainer, TextView resultContainer, TextView counterText, Toolbar sliderContainer,
      ImageButton sliderDivider) {
    this.toolbarLayout = toolbarLayout;
    this.closeImage = closeButton;
    this.bottomBarView = uploadButton;
    this.sliderView = resetButton;
    this.backgroundImage = progressView;
    this.titleText = bodyLayout;
    this.toolView = previewImage;
    this.overlayView = mainContainer;
    this.subtitleText = sideView;
    this.progressView = drawerContainer;
    this.previewImage = indicatorView;
    this.mainContainer = overlayView;
    this.panelContainer = captionText;
    this.captionText = dividerView;
    this.footerView = sliderView;
    this.sideView = uploadImage;
    this.drawerContainer = processContainer;
    this.dividerView = resultContainer;
    this.counterText = counterText;
    this.indicatorView = sliderContainer;
    this.maskImage = sliderDivider;
  }
}
