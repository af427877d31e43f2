package ixvelio.app.remove.util

import android.app.Service
import android.content.Intent
import android.os.IBinder
import prefs.PremiumStatus
import timber.log.Timber

/**
 * Watches the app's first session: started by the splash while `first_launch` is true, it stays
 * until the user removes the app's task, then stores `first_launch` as false and stops.
 */
class AliveMonitorService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Timber.tag("LogService").d("monitoring the first session")
        return START_NOT_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        PremiumStatus.putBoolean(this, "first_launch", false)
        Timber.tag("LogService").d("first session ended")
        stopSelf()
    }
}
