package app.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /** Whether the device is connected to a network. */
    @Suppress("DEPRECATION")
    fun isOnline(context: Context): Boolean =
        context.getSystemService(ConnectivityManager::class.java)?.activeNetworkInfo?.isConnected == true
}
