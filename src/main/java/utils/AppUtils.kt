/*
 * Static helpers callable from Java, for network and nullable boolean checks.
 */
package utils

import android.content.Context
import app.util.NetworkUtils

object AppUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isOnline(context)

    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true
}
