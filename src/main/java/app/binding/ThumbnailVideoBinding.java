/*
 * Holds four view slots plus a variant code, shared by several layouts whose widgets differ in
 * type. Two constructors take the variant from the caller, and three fix it at 12, 9 or 13. bind
 * fixes it at 10 after finding the thumbnail, background and player views. getRoot reads variant
 * and returns rootView, cast to ConstraintLayout for every code except 9.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.SuperEraseSwitchView;
import ixvelio.app.remove.snapbg.customview.SearchView;

/** Binding shared by several layouts; {@code variant} tells which layout it holds. */
public final class ThumbnailVideoBinding implements ViewBinding {
    public final int variant;
    public final View rootView;
    public final View thumbnail;
    public final View thumbnailBackground;
    public final View videoView;

    /**
     * Variant comes from the caller, and arguments are stored in the order rootView, thumbnail,
     * thumbnailBackground, videoView.
     */
    public ThumbnailVideoBinding(View rootView, View thumbnail, View thumbnailBackground, View videoView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.thumbnailBackground = thumbnailBackground;
        this.videoView = videoView;
    }

    /**
     * Argument order differs from the first constructor: background comes second, videoView third
     * and thumbnail fourth, so positional calls must follow this order.
     */
    public ThumbnailVideoBinding(View rootView, FrameLayout thumbnailBackground, View videoView, ImageView thumbnail, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.thumbnailBackground = thumbnailBackground;
        this.videoView = videoView;
        this.thumbnail = thumbnail;
    }

    public ThumbnailVideoBinding(View thumbnail, ConstraintLayout rootView, LinearLayout videoView, LinearLayout thumbnailBackground) {
        this.variant = 12;
        this.thumbnail = thumbnail;
        this.rootView = rootView;
        this.videoView = videoView;
        this.thumbnailBackground = thumbnailBackground;
    }

    /**
     * In variant 9, rootView and thumbnail are both EpoxyRecyclerViews and thumbnailBackground is
     * a SearchView. It is the one variant whose root is not a ConstraintLayout.
     */
    public ThumbnailVideoBinding(LinearLayout videoView, EpoxyRecyclerView rootView, EpoxyRecyclerView thumbnail, SearchView thumbnailBackground) {
        this.variant = 9;
        this.videoView = videoView;
        this.rootView = rootView;
        this.thumbnail = thumbnail;
        this.thumbnailBackground = thumbnailBackground;
    }

    /**
     * In variant 13, videoView holds a SuperEraseSwitchView rather than a player.
     */
    public ThumbnailVideoBinding(ConstraintLayout rootView, FrameLayout thumbnailBackground, ImageView thumbnail, SuperEraseSwitchView videoView) {
        this.variant = 13;
        this.rootView = rootView;
        this.thumbnailBackground = thumbnailBackground;
        this.thumbnail = thumbnail;
        this.videoView = videoView;
    }

    /**
     * Finds thumbnail, thumbnail_background and videoView in that order, each only after the
     * previous one was found. i tracks the id being tried, so the throw names the first missing
     * one. The result carries variant 10, which getRoot handles in its default branch.
     */
    public static ThumbnailVideoBinding bind(View view) {
        int i = R.id.thumbnail;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.thumbnail_background;
            View backgroundView = ViewBindings.findChildViewById(view, i);
            if (backgroundView != null) {
                i = R.id.videoView;
                PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(view, i);
                if (playerView != null) {
                    // The ImageView argument is not a FrameLayout, so this call resolves to the
                    // first constructor. imageView becomes thumbnail, the background becomes
                    // thumbnailBackground and the PlayerView becomes videoView. Casting view to
                    // ConstraintLayout throws if the layout root has another type.
                    return new ThumbnailVideoBinding((ConstraintLayout) view, imageView, backgroundView, playerView, 10);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * The root view: a ConstraintLayout for every variant but 9, whose root is its
     * EpoxyRecyclerView.
     */
    public final View getRoot() {
        int variant = this.variant;
        View rootView = this.rootView;
        // Variants 10 and 12 take the default branch. Every branch except 9 casts, so a root that
        // is not a ConstraintLayout in any other variant throws ClassCastException here.
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            case 9:
                return rootView;
            case 2:
                return (ConstraintLayout) rootView;
            case 3:
                return (ConstraintLayout) rootView;
            case 13:
                return (ConstraintLayout) rootView;
            default:
                return (ConstraintLayout) rootView;
        }
    }

}
