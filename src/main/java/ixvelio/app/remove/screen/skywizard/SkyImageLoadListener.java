/*
 * Coil target that shows a loaded sky drawable in the editor's sky image view and reports progress
 * through two handlers. onStart passes TRUE to onLoadingChanged and onError passes FALSE.
 * onSuccess sets the drawable, hands it to onResult, then passes FALSE.
 */
package ixvelio.app.remove.screen.skywizard;

import android.graphics.drawable.Drawable;

import coil.target.Target;
import kotlin.jvm.internal.Intrinsics;

public final class SkyImageLoadListener implements Target {
    public final SkyWizardEditorView imageView;
    public final AdsResultHandler onLoadingChanged;
    public final AdsResultHandler onResult;

    public SkyImageLoadListener(SkyWizardEditorView skyWizardEditorView, AdsResultHandler adsResultHandler, AdsResultHandler adsResultHandler2) {
        this.imageView = skyWizardEditorView;
        this.onLoadingChanged = adsResultHandler;
        this.onResult = adsResultHandler2;
    }

    @Override
    public final void onSuccess(Drawable drawable) {
        Intrinsics.checkNotNullParameter(drawable, "result");
        ((SkyWizardImageView) this.imageView.views.skyImage).setImageDrawable(drawable);
        // onResult runs after the drawable is already in the view, and loading is cleared only
        // after that.
        this.onResult.invoke(drawable);
        this.onLoadingChanged.invoke(Boolean.FALSE);
    }

    @Override
    public final void onStart(Drawable drawable) {
        this.onLoadingChanged.invoke(Boolean.TRUE);
    }

    @Override
    public final void onError(Drawable drawable) {
        this.onLoadingChanged.invoke(Boolean.FALSE);
    }

    public final Drawable getCurrentDrawable() {
        return ((SkyWizardImageView) this.imageView.views.skyImage).getDrawable();
    }
}
