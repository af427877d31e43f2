/*
 * Holds a framed image item's views: an icon, the FrameLayout around it, an overlay image and the
 * root. The constructor sets each once, and getRoot and getViewThumbnail only return stored
 * fields.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public final class FrameImageBinding implements androidx.viewbinding.ViewBinding {
  public final ImageView iconView;

  public final FrameLayout containerLayout;

  public final View rootView;

  public final ImageView overlayView;

  public FrameImageBinding(View rootView, ImageView iconView, FrameLayout containerLayout,
      ImageView overlayView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.containerLayout = containerLayout;
    this.overlayView = overlayView;
  }

  /** The thumbnail image (the template item's name for the overlay). */
  public ImageView getViewThumbnail() {
    return overlayView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }
}
