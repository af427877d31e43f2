package ext

import android.content.Context
import app.util.NetworkUtils

/** Whether the device is online. */
fun Context.isNetworkAvailable(): Boolean = NetworkUtils.isOnline(this)
