package consent

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.UserMessagingPlatform

/** The user's privacy consent, kept by Google's User Messaging Platform. */
class ConsentManager {
    /** Shows the form where the user reviews the consent given; [onDismissed] hears when it closes. */
    fun showPrivacyOptionsForm(activity: Activity, onDismissed: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onDismissed)
    }
}
