package splashscreen

import android.content.Intent
import ixvelio.app.remove.screen.home.HomeActivity
import ixvelio.app.remove.screen.onboarding.OnboardingActivity
import ixvelio.app.remove.screen.splash.SplashScreenActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the splash's events while it is started: once loaded, it opens the walkthrough on the first
 * launch, else the home, and the splash finishes.
 */
class SplashEventCollector(private val activity: SplashScreenActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.events.collect { event ->
            when (event) {
                is SplashEvent.Loaded -> {
                    val next = if (event.firstLaunch) OnboardingActivity::class.java else HomeActivity::class.java
                    activity.startActivity(Intent(activity, next))
                    activity.finish()
                }
            }
        }
    }
}
