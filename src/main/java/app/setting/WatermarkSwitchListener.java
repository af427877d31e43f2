/*
 * Persists the watermark switch and logs the change. Each time the checked state changes, the new
 * value is written to preferences under enable_watermark and an analytics event is recorded.
 */
package app.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import analytics.Analytics;

import io.DialogUtils;

import prefs.PremiumStatus;

import ixvelio.app.remove.IxveLioApplication;
import ixvelio.app.remove.screen.setting.SettingActivity;

public final class WatermarkSwitchListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = SettingActivity.DEFAULT_STATE;
        IxveLioApplication application = IxveLioApplication.instance;
        // Writes the boolean passed in by the switch rather than re-reading the view, and does so
        // before the log call.
        PremiumStatus.putBoolean(DialogUtils.preferences(), "enable_watermark", isChecked);
        Analytics.getInstance().logEvent("SETTING_CLICK_WATERMARK", new Bundle());
    }
}
