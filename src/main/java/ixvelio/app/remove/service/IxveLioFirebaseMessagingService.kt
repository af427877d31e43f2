/*
 * Turns each received push message into a notification, taking the title and body from the
 * notification payload or else from the data fields.
 */
package ixvelio.app.remove.service

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import notification.NotificationChannelManager
import notification.NotificationHelper
import org.koin.android.ext.android.inject

/** Receives the app's push messages and shows each one as a notification. */
class IxveLioFirebaseMessagingService : FirebaseMessagingService() {
    private val channels: NotificationChannelManager by inject()
    private val notifications: NotificationHelper by inject()

    override fun onMessageReceived(message: RemoteMessage) {
        // The notification payload comes first, and a missing field falls back to the data map;
        // both may be null.
        val title = message.notification?.title ?: message.data["title"]
        val body = message.notification?.body ?: message.data["body"]
        // The channels are created before every notification is shown.
        channels.createChannels()
        // Without a message id, the hash of title plus body is used, so two messages with the same
        // text get the same id.
        notifications.show((message.messageId ?: "$title$body").hashCode(), title, body)
    }
}
