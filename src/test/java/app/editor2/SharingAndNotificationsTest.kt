/*
 * Robolectric tests of two app-wide flows: the share prompt SettingActivity shows a free user, and
 * push messages posted as notifications. The prompt is limited within a session by the in-memory
 * SessionFlags.sharingDialogShown, and for good by the stored submitted_sharing flag. The test
 * resets the session flag to tell the two apart.
 */
package app.editor2

import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.RemoteMessage
import ixvelio.app.remove.screen.setting.SettingActivity
import ixvelio.app.remove.service.IxveLioFirebaseMessagingService
import notification.NotificationChannelManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import popup.SharingDialog
import prefs.PremiumStatus
import session.SessionFlags

@RunWith(RobolectricTestRunner::class)
class SharingAndNotificationsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Launches a fresh SettingActivity, runs pending main-looper work, and returns the
     * SharingDialog it added, or null if there is none.
     */
    private fun openScreen(): SharingDialog? {
        val activity = Robolectric.buildActivity(SettingActivity::class.java, Intent(app, SettingActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<SharingDialog>().firstOrNull()
    }

    @Test
    fun aFreeUserIsAskedToShareOnceASessionUntilSharing() {
        SessionFlags.sharingDialogShown = false
        val prompt = openScreen()!!
        // A second screen in the same session shows no prompt, because the session flag is now
        // set.
        assertNull(openScreen())

        (prompt.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Accepting the prompt stores submitted_sharing and starts a chooser intent.
        assertTrue(PremiumStatus.getBoolean(app, "submitted_sharing", false))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).nextStartedActivity.action)
        SessionFlags.sharingDialogShown = false
        // With the session flag cleared, no prompt appears; the stored flag alone now suppresses
        // it.
        assertNull(openScreen())
    }

    @Test
    fun aPushMessageIsPostedOnTheAppsChannel() {
        val service = Robolectric.setupService(IxveLioFirebaseMessagingService::class.java)
        // A data-only message carrying title and body keys.
        service.onMessageReceived(RemoteMessage.Builder("app@fcm.googleapis.com").setMessageId("1")
            .addData("title", "New filters").addData("body", "Try them today").build())

        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // single() also asserts that exactly one notification was posted.
        val posted = manager.allNotifications.single()
        assertEquals(NotificationChannelManager.CHANNEL_ID, posted.channelId)
        assertEquals("New filters", shadowOf(posted).contentTitle)
        assertEquals("Try them today", shadowOf(posted).contentText)
        // The channel the notification uses has been created.
        assertTrue(manager.notificationChannels.any { (it as android.app.NotificationChannel).id == posted.channelId })
    }
}
