package ixvelio.app.remove.screen.preview.customview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import actions.ThumbnailCallback;

import app.binding.FrameImageBinding;

import checks.BooleanChecks;

import com.google.android.material.card.MaterialCardView;

import app.editor.ActionCallback;

import imageloader.RequestManager;
import imageloader.RequestManagerProvider;

import intrinsics.Intrinsics;

import request.Disposable;
import request.ImageRequestBuilder;

import ixvelio.app.remove.R;
import ixvelio.app.remove.snapbg.data.template.Template;
import ixvelio.app.remove.snapbg.screen.home.view.TemplateThumbnails;

import text.StringChecks;

import util.SharedUtils;

/**
 * Template thumbnail item. A template must be set before bindThumbnail, or getTemplate throws.
 */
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
        // i tracks the last ID looked up, so the exception names the first missing child view.
        int i = R.id.ic_pro;
        ImageView imageView = (ImageView) SharedUtils.findChildViewById(R.id.ic_pro, this);
        if (imageView != null) {
            i = R.id.preview_with_thumbnail;
            if ((MaterialCardView) SharedUtils.findChildViewById(R.id.preview_with_thumbnail, this) != null) {
                i = R.id.selected_overlay;
                FrameLayout frameLayout = (FrameLayout) SharedUtils.findChildViewById(R.id.selected_overlay, this);
                if (frameLayout != null) {
                    i = R.id.view_thumbnail;
                    ImageView imageView2 = (ImageView) SharedUtils.findChildViewById(R.id.view_thumbnail, this);
                    if (imageView2 != null) {
                        this.binding = new FrameImageBinding(this, imageView, frameLayout, imageView2);
                        return;
                    }
                }
            }
        }
        String resourceName = getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void bindThumbnail() {
        setOnClickListener(this.clickListener);
        String optimizeThumbnailUrl = getTemplate().getOptimizeThumbnailUrl();
        ThumbnailCallback thumbnailCallback = new ThumbnailCallback(this, 27);
        // The previous request is disposed so that a late result cannot land on this reused view.
        Disposable request = this.thumbnailRequest;
        if (request != null) {
            request.dispose();
        }
        FrameImageBinding binding = this.binding;
        if (optimizeThumbnailUrl == null || StringChecks.isBlank(optimizeThumbnailUrl)) {
            // Without a thumbnail URL the preview is rendered locally, at the view width or half the screen width.
            Integer width = getWidth();
            // The width is 0 before layout. For example, a 1080-pixel-wide screen then gives 540.
            if (width.intValue() <= 0) {
                width = null;
            }
            int intValue = width != null ? width.intValue() : Resources.getSystem().getDisplayMetrics().widthPixels / 2;
            TemplateThumbnails.load(this, getTemplate(), intValue, new ActionCallback(1, this, thumbnailCallback));
        }
        else {
            ImageView imageView = binding.overlayView;
            Intrinsics.checkNotNullExpressionValue(imageView, "viewThumbnail");
            RequestManager requestManager = RequestManagerProvider.get(imageView.getContext());
            ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(imageView.getContext());
            imageRequestBuilder.data = optimizeThumbnailUrl;
            imageRequestBuilder.target(imageView);
            // Only this network request is kept in thumbnailRequest for disposal on the next bind.
            imageRequestBuilder.listener = new ImageRequestListener(thumbnailCallback, 1);
            this.thumbnailRequest = requestManager.enqueue(imageRequestBuilder.build());
        }
        View view = binding.containerLayout;
        Intrinsics.checkNotNullExpressionValue(view, "selectedOverlay");
        // 0 is VISIBLE and 8 is GONE. setItemSelected alone does not redraw; the overlay updates
        // on the next bindThumbnail.
        view.setVisibility(this.itemSelected ? 0 : 8);
        View imageView2 = binding.iconView;
        Intrinsics.checkNotNullExpressionValue(imageView2, "icPro");
        // A null requiredPro counts as false and hides the Pro icon.
        imageView2.setVisibility(BooleanChecks.isTrue(getTemplate().getRequiredPro()) ? 0 : 8);
    }

    public final FrameImageBinding getBinding() {
        return this.binding;
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    public final Template getTemplate() {
        Template template = this.template;
        if (template != null) {
            return template;
        }
        // Reading the template before setTemplate throws instead of returning null.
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
        // A null template is rejected.
        Intrinsics.checkNotNullParameter(template, "<set-?>");
        this.template = template;
    }
}
