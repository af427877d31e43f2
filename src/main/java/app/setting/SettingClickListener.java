/*
 * Handles every click on the settings screen through one class, and actionId, fixed at
 * construction, picks one of eleven branches. The branches close the screen, show the rating or
 * share dialogs, toggle the watermark switch, or open the privacy options form. Others start the
 * editor settings or premium screens, open URLs from string resources, or send a feedback email,
 * and five of them log an analytics event first. Each branch reads SettingActivity.DEFAULT_STATE
 * and checks that the activity is non-null before acting.
 */
package app.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;

import analytics.Analytics;

import com.google.android.material.switchmaterial.SwitchMaterial;

import consent.ConsentManager;


import ixvelio.app.remove.R;
import ixvelio.app.remove.screen.premium.PremiumPlanActivity;
import ixvelio.app.remove.screen.setting.SettingActivity;
import ixvelio.app.remove.screen.setting.editor.EditorSettingActivity;

import app.binding.SettingBinding;
import app.popup.RatingDialogFragment;

import popup.SharingDialog;

public final class SettingClickListener implements View.OnClickListener {
    public final int actionId;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity settingActivity, int i) {
        actionId = i;
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = actionId;
        SettingActivity settingActivity = activity;
        switch (i) {
            case 0:
                int defaultState = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                // Closes settings without logging anything.
                settingActivity.finish();
                return;
            case 1:
                int defaultState1 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                Analytics.getInstance().logEvent("SETTING_CLICK_RATE", new Bundle());
                new RatingDialogFragment().show(settingActivity.getSupportFragmentManager(), "RatingDialogFragment");
                return;
            case 2:
                int defaultState2 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                Analytics.getInstance().logEvent("SETTING_CLICK_SHARE", new Bundle());
                new SharingDialog().show(settingActivity.getSupportFragmentManager(), "ShareDialogFragment");
                return;
            case 3:
                int defaultState3 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                SettingBinding binding = settingActivity.binding;
                // If binding was never set, this throws UninitializedPropertyAccessException.
                if (binding != null) {
                    SwitchMaterial watermarkSwitch = (SwitchMaterial) binding.watermarkSwitch;
                    // Flips the checked state with XOR. setChecked on a CompoundButton notifies
                    // any registered OnCheckedChangeListener, so this toggle behaves like a tap on
                    // the switch.
                    watermarkSwitch.setChecked(true ^ watermarkSwitch.isChecked());
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            case 4:
                int defaultState4 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                ConsentManager consentManager = (ConsentManager) settingActivity.consentManager.getValue();
                // This callback ignores the dismissal, so nothing on the settings screen reacts
                // when the form closes.
                ConsentDismissCallback callback = new ConsentDismissCallback();
                consentManager.showPrivacyOptionsForm(settingActivity, callback);
                return;
            case 5:
                int defaultState5 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                settingActivity.startActivity(new Intent(settingActivity, EditorSettingActivity.class));
                return;
            case 6:
                int defaultState6 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                Analytics.getInstance().logEvent("SETTING_CLICK_TOS", new Bundle());
                // The link comes from a string resource and opens with ACTION_VIEW. If no app can
                // handle it, startActivity throws and the catch below drops the error without any
                // message.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(settingActivity.getString(R.string.terms_of_service_url)));
                try {
                    settingActivity.startActivity(intent);
                    return;
                } catch (Exception unused) {
                    return;
                }
            case 7:
                int defaultState7 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                Analytics.getInstance().logEvent("SETTING_CLICK_FAQ", new Bundle());
                // Uses the same pattern as the terms link, with the FAQ URL resource.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(settingActivity.getString(R.string.faq_url)));
                try {
                    settingActivity.startActivity(intent2);
                    return;
                } catch (Exception unused2) {
                    return;
                }
            case 8:
                int defaultState8 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                Analytics.getInstance().logEvent("SETTING_CLICK_FEEDBACK", new Bundle());
                String string = settingActivity.getString(R.string.rating_email_subject, "6.4.2");
                // Checks that the formatted subject is non-null before it reaches the email helper
                // with the activity as context.
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                FeedbackEmail.send(settingActivity, string);
                return;
            case 9:
                int defaultState9 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                int premiumState = PremiumPlanActivity.DEFAULT_STATE;
                // The two premium branches differ only in the source string passed to
                // createIntent: this one for the plan entry, the default branch for the banner.
                settingActivity.startActivity(PremiumPlanActivity.createIntent(settingActivity, "setting_premium_plan"));
                return;
            // Any actionId above 9 lands here.
            default:
                int defaultState10 = SettingActivity.DEFAULT_STATE;
                Intrinsics.checkNotNullParameter(settingActivity, "this$0");
                int premiumState2 = PremiumPlanActivity.DEFAULT_STATE;
                settingActivity.startActivity(PremiumPlanActivity.createIntent(settingActivity, "setting_premium_banner"));
                return;
        }
    }
}
