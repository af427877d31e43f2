package settings

import android.content.Context
import prefs.PremiumStatus

/** Stores [value] under [key] in the app's preferences of [context]. */
fun savePreference(context: Context, key: String, value: Boolean) = PremiumStatus.putBoolean(context, key, value)
