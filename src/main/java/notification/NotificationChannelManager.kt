package notification

import android.app.NotificationManager
import android.content.Context
import app.launcher.NotificationChannelHelper
import ixvelio.app.remove.R

/** The app's notification channel. */
class NotificationChannelManager(private val context: Context) {
    /** Creates the channel that the app's messages are posted on; creating it again changes nothing. */
    fun createChannels() {
        NotificationChannelHelper(context).createChannel(
            CHANNEL_ID,
            context.getString(R.string.notification_channel_name),
            context.getString(R.string.notification_channel_description),
            NotificationManager.IMPORTANCE_DEFAULT,
        )
    }

    companion object {
        const val CHANNEL_ID = "ixvelio_messages"
    }
}
