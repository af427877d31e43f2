package app.data

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/** The app's preferences DataStore (the Super Erase unlock flag lives here). */
val Context.dataStore by preferencesDataStore(name = "settings")
