/*
 * One class serves five editor-screen layouts. Each constructor tags the instance with its own
 * layoutType (0 to 4) and stores that layout's views into the same generically typed fields.
 * Because the slots are shared, a field's runtime type depends on which constructor ran, so code
 * should check layoutType before casting a field. getRoot uses the same tag to pick the root.
 */
package app.binding;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.otaliastudios.zoom.ZoomImageView;

import ixvelio.app.remove.customview.EditorBottomBar;
import ixvelio.app.remove.customview.EditorTopAppBar;
import ixvelio.app.remove.customview.SaveButton;
import ixvelio.app.remove.screen.editor.RemoveObjectButton;
import videoenhance.RangeSeekBarView;
import videoenhance.TimeLineView;

public final class EditorScreenBinding implements androidx.viewbinding.ViewBinding {
  public final LinearLayout contentLayout;

  /**
   * The root ConstraintLayout for layoutTypes 0, 1 and 2. For 3 it is an inner ConstraintLayout,
   * and for 4 it is the progress FrameLayout.
   */
  public final ViewGroup container;

  /**
   * Every constructor stores its previewImage argument here, so this is the one slot with the same
   * role in all five layouts.
   */
  public final ImageView imageView;

  /**
   * Always a TextView, but its role varies: shortcut guide (3), progress text (4), size text (1
   * and 2) or title (0).
   */
  public final TextView titleText;

  /**
   * A mask ImageView in layoutTypes 0, 2, 3 and 4; in layoutType 1 it holds an EpoxyRecyclerView,
   * hence the View type.
   */
  public final View secondaryImage;

  // Tells which of the shared layouts this binding was created for.
  public final int layoutType;

  /**
   * A multi-mask ImageView in layoutTypes 0, 2, 3 and 4; in layoutType 1 it holds a ViewStub,
   * which shows nothing until inflated.
   */
  public final View tertiaryImage;

  public final ViewGroup secondaryContainer;

  /**
   * Holds a RangeSeekBarView (3), an EpoxyRecyclerView (4), a TextView (2) or an EditorBottomBar
   * (0 and 1).
   */
  public final View primaryView;

  public final View actionLayout;

  public final View footerView;

  public final View labelText;

  public final View pageView;

  /**
   * Holds a PlayerView (3), a ViewPager2 (4), a TextView (2), a ZoomImageView (1) or an
   * EditorTopAppBar (0).
   */
  public final View pagerView;

  /**
   * Builds layoutType 3. The LinearLayout argument is the root and goes to contentLayout, the
   * TimeLineView goes to pageView and the PlayerView to pagerView.
   */
  public EditorScreenBinding(LinearLayout rootLayout, ImageView previewImage,
      ImageView maskImage, ImageView multiMaskImage, LinearLayout buttonsLayout, FrameLayout removeBackgroundContainer,
      ConstraintLayout containerLayout, RangeSeekBarView leftSeekBar, TextView shortcutGuideText,
      FrameLayout ltbContainer, TimeLineView seekBar, TextView bytesText, PlayerView playerView) {
    this.layoutType = 3;
    this.contentLayout = rootLayout;
    this.imageView = previewImage;
    this.secondaryImage = maskImage;
    this.tertiaryImage = multiMaskImage;
    this.actionLayout = buttonsLayout;
    this.secondaryContainer = removeBackgroundContainer;
    this.container = containerLayout;
    this.primaryView = leftSeekBar;
    this.titleText = shortcutGuideText;
    this.footerView = ltbContainer;
    this.pageView = seekBar;
    this.labelText = bytesText;
    this.pagerView = playerView;
  }

  /**
   * Builds layoutType 4. The progress FrameLayout goes to container and containerLayout_2 to
   * secondaryContainer, which is the view getRoot returns.
   */
  public EditorScreenBinding(FrameLayout progressLayout, FrameLayout containerLayout_2,
      TextView progressText, ImageView previewImage, ImageView maskImage,
      ImageView multiMaskImage, LinearLayout overlayView, EpoxyRecyclerView overlayRecyclerView,
      TextView infoText, TextView toolBarTitle, View homeBottomSheet,
      LinearLayout editorLayout, ViewPager2 pagerView) {
    this.layoutType = 4;
    this.container = progressLayout;
    this.secondaryContainer = containerLayout_2;
    this.titleText = progressText;
    this.imageView = previewImage;
    this.secondaryImage = maskImage;
    this.tertiaryImage = multiMaskImage;
    this.contentLayout = overlayView;
    this.primaryView = overlayRecyclerView;
    this.labelText = infoText;
    this.footerView = toolBarTitle;
    this.pageView = homeBottomSheet;
    this.actionLayout = editorLayout;
    this.pagerView = pagerView;
  }

  /**
   * Builds layoutType 2, where argument names differ from the fields they fill. For example,
   * nextButton becomes actionLayout, skipButton becomes pageView, sizeText becomes titleText and
   * the titleText argument becomes pagerView.
   */
  public EditorScreenBinding(ConstraintLayout rootLayout, ImageView previewImage,
      TextView sizeText, TextView shortcutGuideText, TextView revisionText, ImageView maskImage, ImageView multiMaskImage,
      AppCompatImageView improveButton, LinearLayout buttonsLayout, TextView nextButton,
      TextView skipButton, TextView titleText, ConstraintLayout ltbContainer) {
    this.layoutType = 2;
    this.container = rootLayout;
    this.imageView = previewImage;
    this.titleText = sizeText;
    this.labelText = shortcutGuideText;
    this.primaryView = revisionText;
    this.secondaryImage = maskImage;
    this.tertiaryImage = multiMaskImage;
    this.footerView = improveButton;
    this.contentLayout = buttonsLayout;
    this.actionLayout = nextButton;
    this.pageView = skipButton;
    this.pagerView = titleText;
    this.secondaryContainer = ltbContainer;
  }

  /**
   * Builds layoutType 1, the only layout whose secondaryImage and tertiaryImage are not masks.
   * Those slots take the EpoxyRecyclerView and the ViewStub, and the SaveButton lands in
   * actionLayout.
   */
  public EditorScreenBinding(ConstraintLayout rootLayout, LinearLayout buttonsLayout, EditorBottomBar bottomBarLayout,
      ImageButton resetButton, TextView sizeText, ConstraintLayout revisionMapContainer,
      ImageView previewImage, EpoxyRecyclerView editorLayout, ViewStub progressLayout,
      SaveButton progressText, ConstraintLayout shortcutGuide, ConstraintLayout ltbContainer,
      ZoomImageView zoomView) {
    this.layoutType = 1;
    this.container = rootLayout;
    this.contentLayout = buttonsLayout;
    this.primaryView = bottomBarLayout;
    this.footerView = resetButton;
    this.titleText = sizeText;
    this.secondaryContainer = revisionMapContainer;
    this.imageView = previewImage;
    this.secondaryImage = editorLayout;
    this.tertiaryImage = progressLayout;
    this.actionLayout = progressText;
    this.labelText = shortcutGuide;
    this.pageView = ltbContainer;
    this.pagerView = zoomView;
  }

  /**
   * Builds layoutType 0. The top app bar goes to pagerView, the RemoveObjectButton to pageView and
   * the premium row to actionLayout, and rootLayout becomes container and so the root.
   */
  public EditorScreenBinding(ConstraintLayout rootLayout, EditorBottomBar bottomBarLayout,
      ImageButton infoButton, ConstraintLayout ltbContainer, ImageView previewImage, LinearLayout buttonsLayout,
      TextView titleText, ImageView maskImage, ImageView multiMaskImage,
      RemoveObjectButton removeObjectButton, TextView updatePremiumButton, LinearLayout premiumLayout,
      EditorTopAppBar topAppBarLayout) {
    this.layoutType = 0;
    this.container = rootLayout;
    this.primaryView = bottomBarLayout;
    this.footerView = infoButton;
    this.secondaryContainer = ltbContainer;
    this.imageView = previewImage;
    this.contentLayout = buttonsLayout;
    this.titleText = titleText;
    this.secondaryImage = maskImage;
    this.tertiaryImage = multiMaskImage;
    this.pageView = removeObjectButton;
    this.labelText = updatePremiumButton;
    this.actionLayout = premiumLayout;
    this.pagerView = topAppBarLayout;
  }

  /**
   * The layout's root: contentLayout for layoutType 3, the container layout (secondaryContainer)
   * for layoutType 4, whose container is the progress frame, and container for the others.
   */
  @Override
  public View getRoot() {
    return layoutType == 3 ? contentLayout : layoutType == 4 ? secondaryContainer : container;
  }
}
