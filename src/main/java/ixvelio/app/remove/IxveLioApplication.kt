package ixvelio.app.remove

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import androidx.work.Configuration
import app.di.coreModule
import com.google.firebase.FirebaseApp
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import timber.log.Timber

/** The app's Application: the process-wide instance that app-wide helpers read their context from. */
class IxveLioApplication : Application(), Configuration.Provider {
    /** WorkManager starts on first use with this (the manifest carries no startup provider for it). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            Timber.plant(Timber.DebugTree())
        }
        // Firebase starts here as its init provider would in a merged manifest, from res/values/firebase.xml.
        FirebaseApp.initializeApp(this)
        startKoin {
            androidContext(this@IxveLioApplication)
            modules(coreModule)
        }
    }

    /** Called only where the process is emulated (tests); a new Application then starts Koin again. */
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }

    companion object {
        @get:JvmName("instance")
        lateinit var instance: IxveLioApplication

        @JvmStatic
        fun getInstance(): IxveLioApplication = instance

        @JvmStatic
        fun appContext(): Context = instance

        /** The app's default preferences, where its flags and counters are kept. */
        val prefs: SharedPreferences
            get() = instance.getSharedPreferences(instance.packageName + "_preferences", Context.MODE_PRIVATE)
    }
}
