/*
 * Builds a notification on NotificationChannelManager's channel that clears itself when tapped,
 * and posts it under the given id. The same id is used as the pending intent's request code.
 */
package notification

import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import ixvelio.app.remove.R

/** Posts the app's notifications on its channel; tapping one opens the app. */
class NotificationHelper(private val context: Context) {
    fun show(id: Int, title: String?, body: String?) {
        // This is null when the package has no launch activity, and the notification then has no
        // tap action.
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, NotificationChannelManager.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(open?.let { PendingIntent.getActivity(context, id, it, PendingIntent.FLAG_IMMUTABLE) })
            .build()
        // Posting again with the same id replaces the earlier notification.
        NotificationManagerCompat.from(context).notify(id, notification)
    }
}
