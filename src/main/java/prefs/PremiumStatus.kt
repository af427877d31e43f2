package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's stored flags and counters, kept in the app's default preferences file. */
object PremiumStatus {

  private fun prefs(context: Context): SharedPreferences =
    context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

  @JvmStatic
  fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
    prefs(context).getBoolean(key, defaultValue)

  @JvmStatic
  fun putBoolean(context: Context, key: String, value: Boolean) {
    prefs(context).edit().putBoolean(key, value).apply()
  }
}
