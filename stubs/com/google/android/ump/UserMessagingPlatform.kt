// Stand-in for Google's User Messaging Platform (the privacy consent form), which the registry
// doesn't serve. It shows no form and reports that no consent is required: the listener hears at
// once that the form was dismissed, with the error the platform gives when the form isn't required.
package com.google.android.ump

import android.app.Activity

/** Why a consent form did not show. */
class FormError(val errorCode: Int, val message: String)

object ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(error: FormError?)
    }
}

object UserMessagingPlatform {
    @JvmStatic
    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(FormError(1, "Privacy options form is not required."))
    }
}
