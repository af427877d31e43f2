package app.setting;

import ixvelio.app.remove.screen.setting.SettingActivity;

import td.b_2;

/**
 * The dismiss hook for the consent form.
 */
public final class ConsentDismissCallback implements b_2 {
    @Override
    public final void a() {
        int i = SettingActivity.DEFAULT_STATE;
    }

}
