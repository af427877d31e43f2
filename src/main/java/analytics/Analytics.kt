package analytics

import com.google.firebase.analytics.FirebaseAnalytics
import ixvelio.app.remove.IxveLioApplication

/** The app's one analytics sink: Firebase Analytics for the application context. */
object Analytics {
    @JvmStatic
    fun getFirebaseAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(IxveLioApplication.instance)

    @JvmStatic
    fun getInstance(): FirebaseAnalytics = getFirebaseAnalytics()

    /** The same sink, under the name NavigationActionCallback calls. */
    @JvmStatic
    fun get(): FirebaseAnalytics = getFirebaseAnalytics()
}
