/*
 * Receives the consent form's dismissal and ignores it, including any FormError; its only
 * statement reads a constant from SettingActivity.
 */
package app.setting;

import ixvelio.app.remove.screen.setting.SettingActivity;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissCallback implements ConsentForm.OnConsentFormDismissedListener {
    @Override
    public final void onConsentFormDismissed(FormError error) {
        int i = SettingActivity.DEFAULT_STATE;
    }

}
