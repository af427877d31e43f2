package prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import io.DialogUtils
import ixvelio.app.remove.data.SaveCounter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's stored flags and counters, kept in the app's default preferences file. The premium flag
 * is written only by the purchase check.
 */
object PremiumStatus {
    const val KEY_PREMIUM = "IS_PREMIUM"

    /** In the app's DataStore: true once Super Erase was unlocked. */
    @JvmField val SUPER_ERASE_UNLOCKED = booleanPreferencesKey("SUPER_ERASE_UNLOCKED")
    private const val KEY_SAVE_DAY = "SAVE_COUNT_DAY"
    private const val KEY_SAVE_COUNT = "SAVE_IMAGE_COUNT"

    /** The per-tool save counters, in [SaveCounter]'s order; they count today's saves only. */
    private val SAVE_KEYS = listOf(
        "SAVED_REMOVE_IMAGE_COUNT", "SAVED_ENHANCE_IMAGE_COUNT", "SAVED_RESTYLE_IMAGE_COUNT",
        "SAVED_ANIME_IMAGE_COUNT", "SAVED_REMOVE_BG_IMAGE_COUNT", "SAVED_SKY_WIZARD_IMAGE_COUNT",
        "SAVED_RESTORATION_IMAGE_COUNT", "SAVED_NORVITRA_IMAGE_COUNT", "SAVED_EDITOR_IMAGE_COUNT",
        "SAVED_SNAPBG_IMAGE_COUNT", "SAVED_ENHANCE_VIDEO_COUNT", "SAVED_EDITOR_PREVIEW_IMAGE_COUNT",
    )

    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    @JvmStatic
    fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        prefs(context).getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(context: Context, key: String, value: Boolean) {
        prefs(context).edit().putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getString(context: Context, key: String): String? = prefs(context).getString(key, null)

    @JvmStatic
    fun putString(context: Context, key: String, value: String) {
        prefs(context).edit().putString(key, value).apply()
    }

    /** A counter, 0 while unset; a save counter reads 0 on a new day. */
    @JvmStatic
    fun getInt(context: Context, key: String): Int {
        resetSaveCountsOnNewDay(context)
        return prefs(context).getInt(key, 0)
    }

    @JvmStatic
    fun putInt(context: Context, value: Int, key: String) {
        resetSaveCountsOnNewDay(context)
        prefs(context).edit().putInt(key, value).apply()
    }

    /** A time or other long value, 0 while unset. */
    @JvmStatic
    fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) {
        prefs(context).edit().putLong(key, value).apply()
    }

    /** How many results the user has saved with any tool, all days together. */
    @JvmStatic
    fun getCount(): Int = prefs(DialogUtils.preferences()).getInt(KEY_SAVE_COUNT, 0)

    @JvmStatic
    fun setCount(count: Int) {
        prefs(DialogUtils.preferences()).edit().putInt(KEY_SAVE_COUNT, count).apply()
    }

    @JvmStatic
    fun isPremium(): Boolean = getBoolean(DialogUtils.preferences(), KEY_PREMIUM, false)

    /** The premium flag, now and on each change. */
    fun premium(context: Context): Flow<Boolean> =
        watch(context) { prefs(context).getBoolean(KEY_PREMIUM, false) }

    /** Today's save counters, now and on each change. */
    fun saveCounter(context: Context): Flow<SaveCounter> = watch(context) {
        resetSaveCountsOnNewDay(context)
        val stored = prefs(context)
        val counts = SAVE_KEYS.map { stored.getInt(it, 0) }
        val optional = SAVE_KEYS.map { if (stored.contains(it)) stored.getInt(it, 0) else null }
        SaveCounter(counts[0], counts[1], counts[2], counts[3], counts[4], counts[5], counts[6], counts[7],
            counts[8], optional[9], optional[10], optional[11])
    }

    private fun <T> watch(context: Context, read: () -> T): Flow<T> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> trySend(read()) }
        prefs(context).registerOnSharedPreferenceChangeListener(listener)
        trySend(read())
        awaitClose { prefs(context).unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    private fun resetSaveCountsOnNewDay(context: Context) {
        val stored = prefs(context)
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        if (stored.getString(KEY_SAVE_DAY, null) == today) return
        stored.edit().apply { SAVE_KEYS.forEach { remove(it) } }.putString(KEY_SAVE_DAY, today).commit()
    }
}
