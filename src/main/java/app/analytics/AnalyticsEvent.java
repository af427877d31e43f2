/*
 * Pairs an event name with a Bundle of parameters and, when logEvent is called, sends both to the
 * FirebaseAnalytics instance returned by Analytics.getFirebaseAnalytics.
 */
package app.analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import analytics.Analytics;

/**
 * Simple analytics event.
 *
 * @property name The event name.
 * @property params The event params.
 **/
public final class AnalyticsEvent {

    public final String name;

    public final Bundle params;

    public AnalyticsEvent(String name) {
        // Starts with an empty Bundle; because params is a public field, callers can fill it
        // before calling logEvent.
        this(name, new Bundle());
    }

    public AnalyticsEvent(String name, Bundle params) {
        super();
        this.name = name;
        this.params = params;
    }

    public final void logEvent() {
        FirebaseAnalytics analytics = Analytics.getFirebaseAnalytics();
        String eventName = this.name;
        Bundle eventParams = this.params;
        analytics.logEvent(eventName, eventParams);
    }
}
