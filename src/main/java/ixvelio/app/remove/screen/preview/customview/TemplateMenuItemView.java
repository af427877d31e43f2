/*
 * A FrameLayout that shows one template's thumbnail in the preview's template menu, with a
 * selection overlay and a pro badge. The constructor inflates the item layout and builds its
 * binding. A caller then sets the template, the click listener and the selected flag, and
 * bindThumbnail applies them all at once. Thumbnails come from the template's optimized URL
 * through Coil, or are drawn locally by TemplateThumbnails when there is no URL; either path lays
 * the view out again when it finishes.
 */
package ixvelio.app.remove.screen.preview.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;


import androidx.viewbinding.ViewBindings;
import app.binding.FrameImageBinding;
import app.editor.ActionCallback;
import coil.Coil;
import coil.ImageLoader;
import coil.request.Disposable;
import coil.request.ImageRequest;
import kotlin.jvm.internal.Intrinsics;


import com.google.android.material.card.MaterialCardView;





import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.template.Template;
import ixvelio.app.remove.snapbg.screen.home.view.TemplateThumbnails;



public class TemplateMenuItemView extends FrameLayout {
    public final FrameImageBinding binding;
    public boolean itemSelected;
    public Disposable thumbnailRequest;
    public View.OnClickListener clickListener;
    public Template template;

    public TemplateMenuItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater from = LayoutInflater.from(context);
        from.inflate(R.layout.template_menu_item_view, this);
        // i holds the ID being checked, so the exception below names the first child that is
        // missing.
        int i = R.id.ic_pro;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(this, R.id.ic_pro);
        if (imageView != null) {
            i = R.id.preview_with_thumbnail;
            // This card is only checked for presence; the binding doesn't keep it.
            if ((MaterialCardView) ViewBindings.findChildViewById(this, R.id.preview_with_thumbnail) != null) {
                i = R.id.selected_overlay;
                FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(this, R.id.selected_overlay);
                if (frameLayout != null) {
                    i = R.id.view_thumbnail;
                    ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(this, R.id.view_thumbnail);
                    if (imageView2 != null) {
                        // In the binding, iconView is ic_pro, containerLayout is selected_overlay
                        // and overlayView is view_thumbnail, as the null-check labels in
                        // bindThumbnail show.
                        this.binding = new FrameImageBinding(this, imageView, frameLayout, imageView2);
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** The thumbnail load in flight (disposed on the next bind). */
    public Disposable getJob() {
        return thumbnailRequest;
    }

    public void setJob(Disposable job) {
        thumbnailRequest = job;
    }

    public final void bindThumbnail() {
        // The listener, selection and template are applied only here, so setClickListener,
        // setItemSelected and setTemplate take effect at the next bindThumbnail.
        setOnClickListener(this.clickListener);
        String optimizeThumbnailUrl = getTemplate().getOptimizeThumbnailUrl();
        // A loaded thumbnail lays the item out again at the image's size.
        kotlin.jvm.functions.Function2<Object, Object, kotlin.Unit> thumbnailCallback = (request, result) -> {
            requestLayout();
            return kotlin.Unit.INSTANCE;
        };
        // Disposing the previous Coil load keeps a thumbnail for an earlier template from landing
        // on this view after it is rebound.
        Disposable request = this.thumbnailRequest;
        if (request != null) {
            request.dispose();
        }
        FrameImageBinding binding = this.binding;
        // A URL of only spaces counts as missing.
        if (optimizeThumbnailUrl == null || optimizeThumbnailUrl.trim().isEmpty()) {
            // Without a thumbnail URL the preview is rendered locally, at the view width or half the screen width.
            Integer width = getWidth();
            // getWidth is 0 before the first layout, and then half the screen width is used
            // instead: 540 px on a 1080 px wide screen, for example.
            if (width.intValue() <= 0) {
                width = null;
            }
            int intValue = width != null ? width.intValue() : Resources.getSystem().getDisplayMetrics().widthPixels / 2;
            TemplateThumbnails.load(this, getTemplate(), intValue, new ActionCallback(1, this, thumbnailCallback));
        }
        else {
            ImageView imageView = binding.overlayView;
            Intrinsics.checkNotNullExpressionValue(imageView, "viewThumbnail");
            ImageLoader requestManager = Coil.imageLoader(imageView.getContext());
            // The listener of kind 1 calls thumbnailCallback on success and on error, so the item
            // is laid out again either way.
            this.thumbnailRequest = requestManager.enqueue(new ImageRequest.Builder(imageView.getContext()).data(optimizeThumbnailUrl).target(imageView)
                    .listener(new ImageRequestListener(thumbnailCallback, 1)).build());
        }
        // 0 is VISIBLE and 8 is GONE: the overlay shows only for the selected item, and the pro
        // icon only for templates that require pro.
        View view = binding.containerLayout;
        Intrinsics.checkNotNullExpressionValue(view, "selectedOverlay");
        view.setVisibility(this.itemSelected ? 0 : 8);
        View imageView2 = binding.iconView;
        Intrinsics.checkNotNullExpressionValue(imageView2, "icPro");
        imageView2.setVisibility(getTemplate().getRequiredPro() ? 0 : 8);
    }

    public final FrameImageBinding getBinding() {
        return this.binding;
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final Template getTemplate() {
        Template template = this.template;
        // Throws UninitializedPropertyAccessException if setTemplate has not been called, so
        // setTemplate must come before bindThumbnail.
        if (template != null) {
            return template;
        }
        Intrinsics.throwUninitializedPropertyAccessException("template");
        throw null;
    }

    public final void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    public final void setItemSelected(boolean z) {
        this.itemSelected = z;
    }

    public final void setTemplate(Template template) {
        Intrinsics.checkNotNullParameter(template, "<set-?>");
        this.template = template;
    }
}
