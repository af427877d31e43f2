/*
 * Holds the settings screen's back button, banner and rows, found once in one inflated
 * activity_setting layout. inflate looks up the ids in an array and passes the found views by
 * position; the constructor assigns each field from a fixed index.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;

import ixvelio.app.remove.R;
import ixvelio.app.remove.customview.UnlockProBannerView;

/** Views of layout activity_setting: the back button, the unlock-pro banner, and one row for each setting. */
public final class SettingBinding implements ViewBinding {
    public final ScrollView rootView;
    public final View back;
    public final UnlockProBannerView unlockProBanner;
    public final View premium;
    public final View rate;
    public final View share;
    public final View watermark;
    public final SwitchMaterial watermarkSwitch;
    public final View consent;
    public final View editorSetting;
    public final View termsOfService;
    public final View faq;
    public final View feedback;

    /**
     * Views are taken by index: views[i] must be the view found for ids[i] in inflate. For
     * example, views[1] is cast to UnlockProBannerView and views[6] to SwitchMaterial. A row must
     * have its id and its field at the same index.
     */
    private SettingBinding(ScrollView rootView, View[] views) {
        this.rootView = rootView;
        this.back = views[0];
        this.unlockProBanner = (UnlockProBannerView) views[1];
        this.premium = views[2];
        this.rate = views[3];
        this.share = views[4];
        this.watermark = views[5];
        this.watermarkSwitch = (SwitchMaterial) views[6];
        this.consent = views[7];
        this.editorSetting = views[8];
        this.termsOfService = views[9];
        this.faq = views[10];
        this.feedback = views[11];
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static SettingBinding inflate(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.activity_setting, null, false);
        // The order of these twelve ids decides which field each view lands in, indices 0 to 11.
        // Reordering them moves views between fields, and a wrong view at index 1 or 6 fails the
        // cast.
        int[] ids = {R.id.btnBack, R.id.unlock_pro_banner, R.id.setting_premium, R.id.setting_rate, R.id.setting_share,
                R.id.setting_watermark, R.id.watermark_switch, R.id.setting_consent, R.id.setting_editor,
                R.id.setting_terms, R.id.setting_faq, R.id.setting_feedback};
        View[] views = new View[ids.length];
        // Stops at the first id the layout lacks, so views is completely filled by the time the
        // constructor runs.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The layout's root must be a ScrollView; any other root type makes this cast throw
        // ClassCastException.
        return new SettingBinding((ScrollView) view, views);
    }
}
