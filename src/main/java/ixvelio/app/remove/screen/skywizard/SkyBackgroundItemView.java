/*
 * A card tile that shows a background thumbnail, its name, and selected and loading marks. The
 * setters only store state. updateUi reads that state, starts a Coil load for the thumbnail and
 * sets the text, the visibility and the spinner animation, so callers must call updateUi after a
 * batch of setters to see any change. The constructor inflates the layout into the card and throws
 * if any of the five expected children is absent.
 */
package ixvelio.app.remove.screen.skywizard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;

import binding.ItemViewBinding;
import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.Lazy;
import kotlin.LazyKt;
import ixvelio.app.remove.R;
import ixvelio.app.remove.data.PhotoBackground;

public final class SkyBackgroundItemView extends CardView {
    public final ItemViewBinding binding;
    public final Lazy loadingAnimation;
    public PhotoBackground photoBackground;
    public boolean itemSelected;
    public boolean loading;
    public View.OnClickListener clickListener;

    public SkyBackgroundItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.sky_background_item_view, this);
        // Id of the child view looked up last, reported when it is missing
        int missingId = R.id.filter;
        // Children are looked up in a fixed order, and missingId is advanced just before each
        // lookup, so the exception names the first one absent; for example, if filter and
        // image_view exist but loading does not, the message names loading.
        ImageView filter = (ImageView) ViewBindings.findChildViewById(this, R.id.filter);
        if (filter != null) {
            missingId = R.id.image_view;
            ShapeableImageView imageView = (ShapeableImageView) ViewBindings.findChildViewById(this, R.id.image_view);
            if (imageView != null) {
                missingId = R.id.loading;
                ImageView loadingView = (ImageView) ViewBindings.findChildViewById(this, R.id.loading);
                if (loadingView != null) {
                    missingId = R.id.selected_view;
                    View selectedView = ViewBindings.findChildViewById(this, R.id.selected_view);
                    if (selectedView != null) {
                        missingId = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(this, R.id.title);
                        if (title != null) {
                            this.binding = new ItemViewBinding(this, filter, imageView, loadingView, selectedView, title, 12);
                            // The rotation animation is built on first use through
                            // getLoadingAnimation, and the same instance is reused afterwards.
                            this.loadingAnimation = LazyKt.lazy(SkyWizardClickAction.backAction);
                            setCardElevation(getResources().getDimensionPixelSize(R.dimen.elevation_banner));
                            setRadius(getResources().getDimensionPixelSize(R.dimen.radius_6dp));
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        String resourceName = getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    private RotateAnimation getLoadingAnimation() {
        return (RotateAnimation) loadingAnimation.getValue();
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setItemSelected(boolean itemSelected) {
        this.itemSelected = itemSelected;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    public final PhotoBackground getPhotoBackground() {
        return this.photoBackground;
    }

    public final void setPhotoBackground(PhotoBackground photoBackground) {
        this.photoBackground = photoBackground;
    }

    public final void updateUi() {
        ItemViewBinding binding = this.binding;
        ShapeableImageView imageView = (ShapeableImageView) binding.imageView;
        // getPhotoBackground must be non-null here, or these calls throw a NullPointerException.
        String thumbnailUrl = getPhotoBackground().getThumbnailUrl();
        ImageLoader requestManager = Coil.imageLoader(imageView.getContext());
        ImageRequest.Builder requestBuilder = new ImageRequest.Builder(imageView.getContext());
        requestBuilder.data(thumbnailUrl);
        requestBuilder.target(imageView);
        // enqueue returns at once; Coil loads the thumbnail in the background and sets it on
        // imageView when ready.
        requestManager.enqueue(requestBuilder.build());
        TextView titleView = (TextView) binding.title;
        titleView.setText(getPhotoBackground().getName());
        titleView.setSelected(itemSelected);
        View selectedView = binding.selectedView;
        // 0 is VISIBLE and 8 is GONE, so the selection frame takes no space when the item is not
        // selected.
        selectedView.setVisibility(itemSelected ? 0 : 8);
        ImageView filter = (ImageView) binding.filter;
        // The filter shows only for a selected item that is not loading; for example, selected and
        // loading gives a visible frame, a gone filter and a visible spinner.
        filter.setVisibility(itemSelected && !loading ? 0 : 8);
        ImageView loadingView = (ImageView) binding.loading;
        loadingView.setVisibility(loading ? 0 : 8);
        if (loading) {
            // Each updateUi call made while loading starts the shared animation again from its
            // beginning.
            loadingView.startAnimation(getLoadingAnimation());
        } else {
            loadingView.clearAnimation();
        }
        // The stored listener is installed on the card itself, so a click anywhere on the tile
        // reaches it.
        setOnClickListener(this.clickListener);
    }
}
