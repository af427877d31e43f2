package ixvelio.app.remove

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import timber.log.Timber

/** The app's Application: the process-wide instance that app-wide helpers read their context from. */
class IxveLioApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    instance = this
    if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
      Timber.plant(Timber.DebugTree())
    }
  }

  companion object {
    lateinit var instance: IxveLioApplication

    @JvmStatic
    fun appContext(): Context = instance
  }
}
