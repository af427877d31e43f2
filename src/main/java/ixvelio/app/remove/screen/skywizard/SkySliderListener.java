/*
 * Material slider touch listener that logs an analytics event chosen by kind. Both touch callbacks
 * delegate to the matching track method, which branches on kind again. Kind 0 logs the sky setting
 * click and kind 1 the filter setting click when a drag starts. Any other kind logs the text size
 * when a drag stops, and every remaining case logs nothing.
 */
package ixvelio.app.remove.screen.skywizard;

import android.os.Bundle;

import com.google.android.material.slider.Slider;

import analytics.Analytics;
import kotlin.jvm.internal.Intrinsics;

public final class SkySliderListener implements Slider.OnSliderTouchListener {
    /**
     * Fixed at construction; values other than 0 and 1 all take the default branch.
     */
    public final int kind;

    public SkySliderListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onStartTrackingTouch(Slider obj) {
        switch (kind) {
            case 0:
                trackSliderStart((Slider) obj);
                return;
            case 1:
                trackSliderStart((Slider) obj);
                return;
            default:
                trackSliderStart((Slider) obj);
                return;
        }
    }

    @Override
    public final void onStopTrackingTouch(Slider obj) {
        switch (kind) {
            case 0:
                trackSliderStop((Slider) obj);
                return;
            case 1:
                trackSliderStop((Slider) obj);
                return;
            default:
                trackSliderStop((Slider) obj);
                return;
        }
    }

    public final void trackSliderStart(Slider slider) {
        switch (this.kind) {
            case 0:
                // The null check on slider runs in every branch, so a null slider throws even
                // where nothing is logged.
                Intrinsics.checkNotNullParameter(slider, "slider");
                Analytics.getInstance().logEvent("SKY_EDITOR_EFFECT_SETTING_CLICK_SKY", new Bundle());
                return;
            case 1:
                Intrinsics.checkNotNullParameter(slider, "slider");
                Analytics.getInstance().logEvent("SKY_EDITOR_EFFECT_SETTING_CLICK_FILTER", new Bundle());
                return;
            default:
                Intrinsics.checkNotNullParameter(slider, "slider");
                return;
        }
    }

    public final void trackSliderStop(Slider slider) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(slider, "slider");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(slider, "slider");
                return;
            default:
                Intrinsics.checkNotNullParameter(slider, "slider");
                // The value is truncated before logging, so a slider at 18.9 sends text_size 18.
                Analytics.getInstance().logEvent("SNAP_BG_TEXT_EDITOR_CLICK_TEXT_SIZE", textSize((int) slider.getValue()));
                return;
        }
    }

    /**
     * Builds a fresh Bundle holding only the text_size int.
     */
    private static Bundle textSize(int size) {
        Bundle bundle = new Bundle();
        bundle.putInt("text_size", size);
        return bundle;
    }
}
