/*
 * Turns a preferences file into a flow: each collector gets the preferences object at once and
 * again after every change, for as long as it collects.
 */
package datastore

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The user's settings, in the app's preferences file (where PremiumStatus writes them), now and after each change. */
class SettingsDataStore private constructor(private val prefs: SharedPreferences) {
    val data: Flow<SharedPreferences> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { stored, _ -> trySend(stored) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // Sent after registering, so a change made between the two steps is not missed.
        trySend(prefs)
        // Detaches the listener once collection ends.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    companion object {
        @JvmStatic
        fun get(context: Context): SettingsDataStore =
            SettingsDataStore(context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE))
    }
}
