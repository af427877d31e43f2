/*
 * Writes a SettingsFlagUpdate carrying true into the application's preferences DataStore through
 * one atomic edit call.
 */
package app.remove.ui

import androidx.datastore.preferences.core.edit
import io.ContextProvider
import prefs.DataStoreProvider
import settings.SettingsFlagUpdate

internal suspend fun initializeApplication() {
    val dataStore = DataStoreProvider.dataStore(ContextProvider.applicationContext())
    dataStore.edit(SettingsFlagUpdate(true, null))
}
