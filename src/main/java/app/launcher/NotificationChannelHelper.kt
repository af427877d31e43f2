/*
 * Registers a notification channel with the system on Android 8.0 (API 26) and later, and does
 * nothing on older versions.
 */
package app.launcher

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import v4.ChannelApi

class NotificationChannelHelper(val context: Context) {

    fun createChannel(
        channelId: String,
        channelName: String,
        channelDescription: String?,
        importance: Int
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = ChannelApi.create(channelId, channelName, importance).apply {
                // The description is set only when one is given; a null value leaves it unset.
                channelDescription?.let { description = it }
            }
            ChannelApi.configure(channel)

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
