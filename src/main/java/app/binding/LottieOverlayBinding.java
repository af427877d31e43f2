/*
 * Stores the views of three different overlay layouts in one set of fields. Each constructor maps
 * its own arguments onto the same slots, and no field records which constructor was used. Argument
 * names often differ from the slots they fill, so a field's runtime type, not its name, tells what
 * it holds.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

import ixvelio.app.remove.customview.EditorBottomBar;

public final class LottieOverlayBinding implements g7.a_2 {
  /**
   * An ImageButton, a Button or a ConstraintLayout, depending on the constructor.
   */
  public final View actionButton;

  /**
   * A Guideline only when built by the second constructor; the other two store a LinearLayout.
   */
  public final View startGuideline;

  public final ImageView iconView;

  public final ConstraintLayout rootLayout;

  public final LinearLayout bottomBar;

  public final View secondaryIcon;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Typed Object because the third constructor stores a ShareSaveBinding here, which is a binding
   * rather than a View. The first stores an ImageView and the second a Group.
   */
  public final Object groupLayout;

  /**
   * A LottieAnimationView, a Group or a FrameLayout, depending on the constructor.
   */
  public final View contentGroup;

  public final TextView footerText;

  public final TextView captionText;

  /**
   * A Guideline only from the second constructor; the first stores an ImageView and the third a
   * LinearLayout.
   */
  public final View endGuideline;

  /**
   * Holds the LottieAnimationView only from the second constructor; the first stores an ImageView
   * here and the third a TextView.
   */
  public final View animationView;

  /**
   * In the first variant, imageView (the Lottie animation) goes to contentGroup, not
   * animationView.
   */
  public LottieOverlayBinding(ConstraintLayout container, ImageButton resetButton,
      LinearLayout contentLayout, LinearLayout labelText, ImageView progressLayout,
      ImageView shortcutGuide, ImageView revisionMapContainer, ImageView editorLayout,
      ImageView endGuideline, LottieAnimationView imageView, TextView titleText,
      TextView sizeText, TextView updatePremiumButton, TextView pageView) {
    this.rootLayout = container;
    this.actionButton = resetButton;
    this.bottomBar = contentLayout;
    this.startGuideline = labelText;
    this.iconView = progressLayout;
    this.endGuideline = shortcutGuide;
    this.secondaryIcon = revisionMapContainer;
    this.animationView = editorLayout;
    this.groupLayout = endGuideline;
    this.contentGroup = imageView;
    this.titleText = titleText;
    this.subtitleText = sizeText;
    this.captionText = updatePremiumButton;
    this.footerText = pageView;
  }

  public LottieOverlayBinding(ConstraintLayout container, Button resetButton, TextView progressLayout,
      TextView animationView, TextView previewImage, Guideline sizeText, Guideline shortcutGuide,
      ImageView progressText, ImageView footerLayout, LottieAnimationView updatePremiumButton,
      Group pageView, Group ltbContainer, LinearLayout containerLayout, TextView toolBarTitle) {
    this.rootLayout = container;
    this.actionButton = resetButton;
    this.bottomBar = containerLayout;
    this.startGuideline = sizeText;
    this.iconView = progressText;
    this.endGuideline = shortcutGuide;
    this.secondaryIcon = footerLayout;
    this.animationView = updatePremiumButton;
    this.groupLayout = pageView;
    this.contentGroup = ltbContainer;
    this.titleText = progressLayout;
    this.subtitleText = animationView;
    this.captionText = previewImage;
    this.footerText = toolBarTitle;
  }

  /**
   * In the third variant, updatePremiumButton goes to actionButton, bottomBarLayout to
   * secondaryIcon and the ShareSaveBinding to groupLayout.
   */
  public LottieOverlayBinding(ConstraintLayout container, LinearLayout contentLayout, EditorBottomBar bottomBarLayout,
      LinearLayout labelText, TextView progressLayout, TextView shortcutGuide, ImageView revisionMapContainer,
      ShareSaveBinding editorLayout, LinearLayout endGuideline, FrameLayout imageView,
      TextView titleText, TextView sizeText, ConstraintLayout updatePremiumButton, TextView pageView) {
    this.rootLayout = container;
    this.actionButton = updatePremiumButton;
    this.bottomBar = contentLayout;
    this.startGuideline = labelText;
    this.iconView = revisionMapContainer;
    this.endGuideline = endGuideline;
    this.secondaryIcon = bottomBarLayout;
    this.animationView = pageView;
    this.groupLayout = editorLayout;
    this.contentGroup = imageView;
    this.titleText = progressLayout;
    this.subtitleText = shortcutGuide;
    this.captionText = titleText;
    this.footerText = sizeText;
  }
}
