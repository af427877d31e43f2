/*
 * Holds the before-and-after slider's views, handed in by the caller. It does not implement
 * ViewBinding and keeps no root view, so it has no getRoot; callers reach the layout only through
 * these fields, such as zoomLayout.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import ixvelio.app.remove.customview.SnapZoomLayout;
import ixvelio.app.remove.customview.UnSeekableSeekBar;

/** Views of layout image_slider_layout. */
public final class ImageSliderLayoutBinding {
    public final ImageView afterImageViewId;
    public final ImageView afterPlaceholder;
    public final ImageView beforeImageViewId;
    public final FrameLayout flAfter;
    public final FrameLayout flBefore;
    /**
     * A ConstraintLayout Group: setting its visibility sets the visibility of every view it
     * references at once.
     */
    public final Group groupSlider;
    public final UnSeekableSeekBar seekbar;
    public final View seekbarDivider;
    public final View sliderTutorialAnchor;
    public final ImageView viewThumb;
    public final SnapZoomLayout zoomLayout;

    public ImageSliderLayoutBinding(ImageView afterImageViewId, ImageView afterPlaceholder, ImageView beforeImageViewId,
            FrameLayout flAfter, FrameLayout flBefore, Group groupSlider, UnSeekableSeekBar seekbar, View seekbarDivider,
            View sliderTutorialAnchor, ImageView viewThumb, SnapZoomLayout zoomLayout) {
        this.afterImageViewId = afterImageViewId;
        this.afterPlaceholder = afterPlaceholder;
        this.beforeImageViewId = beforeImageViewId;
        this.flAfter = flAfter;
        this.flBefore = flBefore;
        this.groupSlider = groupSlider;
        this.seekbar = seekbar;
        this.seekbarDivider = seekbarDivider;
        this.sliderTutorialAnchor = sliderTutorialAnchor;
        this.viewThumb = viewThumb;
        this.zoomLayout = zoomLayout;
    }
}
