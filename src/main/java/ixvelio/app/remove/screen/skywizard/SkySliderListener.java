package ixvelio.app.remove.screen.skywizard;

import android.os.Bundle;

import com.google.android.material.slider.BaseOnSliderTouchListener;
import com.google.android.material.slider.Slider;

import analytics.Analytics;
import app.billing.ui.AppHelpers;
import core.Pair;
import runtime.IntrinsicsKt;

/**
 * kind picks the event. 0 and 1 log a sky or filter event at touch start. Any other value logs the
 * text size at touch stop.
 */
public final class SkySliderListener implements BaseOnSliderTouchListener {
    public final int kind;

    public SkySliderListener(int i) {
        this.kind = i;
    }

    @Override
    public final void a(Object obj) {
        // Every case makes the same call. The kind switch inside trackSliderStart and
        // trackSliderStop decides what is logged.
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
    public final void b(Object obj) {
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
                IntrinsicsKt.checkNotNullParameter(slider, "slider");
                Analytics.getInstance().a.zzy("SKY_EDITOR_EFFECT_SETTING_CLICK_SKY", new Bundle());
                return;
            case 1:
                IntrinsicsKt.checkNotNullParameter(slider, "slider");
                Analytics.getInstance().a.zzy("SKY_EDITOR_EFFECT_SETTING_CLICK_FILTER", new Bundle());
                return;
            default:
                IntrinsicsKt.checkNotNullParameter(slider, "slider");
                return;
        }
    }

    public final void trackSliderStop(Slider slider) {
        switch (this.kind) {
            case 0:
                IntrinsicsKt.checkNotNullParameter(slider, "slider");
                return;
            case 1:
                IntrinsicsKt.checkNotNullParameter(slider, "slider");
                return;
            default:
                IntrinsicsKt.checkNotNullParameter(slider, "slider");
                // The slider value is truncated before logging. For example, 23.8 is sent as 23.
                Analytics.getInstance().a.zzy("SNAP_BG_TEXT_EDITOR_CLICK_TEXT_SIZE", AppHelpers.createBundle(new Pair[]{new Pair("text_size", Integer.valueOf((int) slider.getValue()))}));
                return;
        }
    }
}
