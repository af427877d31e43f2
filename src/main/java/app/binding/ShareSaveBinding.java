/*
 * Wraps views from one of three share or save layouts in a common set of fields, chosen by which
 * constructor runs. Unlike the other bindings here there is no variant field, so the constructor
 * used is not recorded. The static bind walks a fixed list of child ids under a given view and
 * builds the binding through the second constructor. getRoot always returns titleView, which bind
 * fills with the view it was handed.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;

import views.ViewBinder;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.customview.LayerActionItemView;

/** Binding shared by several layouts. */
public final class ShareSaveBinding implements ViewBinding {

    public View extraView;

    public final View shareIcon;

    public final View moreAction;
    public final View root;
    public final View saveLayout;
    public final TextView counterView;
    public final View saveCountLayout;
    /**
     * getRoot returns this field, so whatever LinearLayout is passed as titleView is treated as
     * the binding's root.
     */
    public final LinearLayout titleView;

    public final LinearLayout shareLayout;
    public final View container;

    /**
     * Here root, moreAction and container receive LayerActionItemView rows, and each view is
     * stored under the field whose name matches its parameter.
     */
    public ShareSaveBinding(View saveCountLayout, LayerActionItemView actionView, LayerActionItemView root, LayerActionItemView moreAction, LayerActionItemView container, TextView counterView, LinearLayout titleView, LinearLayout shareLayout, LinearLayout shareIcon, TextView saveLayout) {
        this.saveCountLayout = saveCountLayout;
        this.root = root;
        this.moreAction = moreAction;
        this.container = container;
        this.counterView = counterView;
        this.titleView = titleView;
        this.shareLayout = shareLayout;
        this.shareIcon = shareIcon;
        this.saveLayout = saveLayout;
    }

    /**
     * bind uses this constructor. Its parameters are assigned by position, not by name:
     * shareInstagram goes to shareLayout, shareFacebook to root, shareTiktok to moreAction, and
     * the moreAction parameter to container.
     */
    public ShareSaveBinding(LinearLayout titleView, TextView counterView, ImageView shareIcon, ConstraintLayout saveLayout, CardView saveCountLayout, ImageView subtitleView, LinearLayout shareInstagram, LinearLayout shareFacebook, LinearLayout shareTiktok, LinearLayout moreAction) {
        this.titleView = titleView;
        this.counterView = counterView;
        this.shareIcon = shareIcon;
        this.saveLayout = saveLayout;
        this.saveCountLayout = saveCountLayout;
        this.shareLayout = shareInstagram;
        this.root = shareFacebook;
        this.moreAction = shareTiktok;
        this.container = moreAction;
    }

    /**
     * In this layout, a RecyclerView fills container and TextViews fill saveLayout,
     * saveCountLayout, root and moreAction. Casts on these fields therefore depend on which
     * constructor built the object.
     */
    public ShareSaveBinding(LinearLayout titleView, TextView counterView, RecyclerView container, LinearLayout shareLayout, TextView saveLayout, ImageView shareIcon, TextView saveCountLayout, TextView labelView, TextView root, TextView moreAction) {
        this.titleView = titleView;
        this.counterView = counterView;
        this.container = container;
        this.shareLayout = shareLayout;
        this.saveLayout = saveLayout;
        this.shareIcon = shareIcon;
        this.saveCountLayout = saveCountLayout;
        this.root = root;
        this.moreAction = moreAction;
    }

    /** The root that bind gets. */
    @Override
    public View getRoot() {
        return titleView;
    }

    /**
     * Looks up the children in a fixed order: counter, diamond, save, save_count_layout, save_img,
     * then the four share ids. Each lookup runs only after the previous one found a view, and i is
     * reassigned just before each one. When a lookup returns null, control falls through to the
     * throw with i still holding that missing id. Each cast throws ClassCastException if the found
     * view has a different type.
     */
    public static ShareSaveBinding bind(View view) {
        int i = R.id.counter;
        TextView textView = (TextView) ViewBinder.findChildViewById(i, view);
        if (textView != null) {
            i = R.id.diamond;
            ImageView imageView = (ImageView) ViewBinder.findChildViewById(i, view);
            if (imageView != null) {
                i = R.id.save;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBinder.findChildViewById(i, view);
                if (constraintLayout != null) {
                    i = R.id.save_count_layout;
                    CardView cardView = (CardView) ViewBinder.findChildViewById(i, view);
                    if (cardView != null) {
                        i = R.id.save_img;
                        ImageView imageView2 = (ImageView) ViewBinder.findChildViewById(i, view);
                        if (imageView2 != null) {
                            i = R.id.share_facebook;
                            LinearLayout linearLayout = (LinearLayout) ViewBinder.findChildViewById(i, view);
                            if (linearLayout != null) {
                                i = R.id.share_instagram;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBinder.findChildViewById(i, view);
                                if (linearLayout2 != null) {
                                    i = R.id.share_more;
                                    LinearLayout linearLayout3 = (LinearLayout) ViewBinder.findChildViewById(i, view);
                                    if (linearLayout3 != null) {
                                        i = R.id.share_titok;
                                        LinearLayout linearLayout4 = (LinearLayout) ViewBinder.findChildViewById(i, view);
                                        if (linearLayout4 != null) {
                                            // The view passed to bind becomes titleView and so the
                                            // root; a view that is not a LinearLayout fails this
                                            // cast. By position, the four share rows land in
                                            // shareLayout, root, moreAction and container.
                                            return new ShareSaveBinding((LinearLayout) view, textView, imageView, constraintLayout, cardView, imageView2, linearLayout, linearLayout2, linearLayout3, linearLayout4);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the last id tried into
        // its resource name for the message, so a missing save_count_layout reports that id's full
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
