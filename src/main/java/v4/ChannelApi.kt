package v4

import android.app.NotificationChannel
import android.os.Build
import androidx.annotation.RequiresApi

/** The platform's notification channel calls (API 26 and later). */
@RequiresApi(Build.VERSION_CODES.O)
object ChannelApi {
    fun create(id: String, name: CharSequence, importance: Int) = NotificationChannel(id, name, importance)

    /** The app's channels light up and vibrate. */
    fun configure(channel: NotificationChannel) {
        channel.enableLights(true)
        channel.enableVibration(true)
    }
}
