package splashscreen

import ixvelio.app.remove.screen.splash.SplashScreenActivity
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Takes the splash's events while it is started. The hand-over to the next screen (walkthrough on
 * the first launch, else home) comes with the home screen; until then the splash stays up.
 */
class SplashEventCollector(private val activity: SplashScreenActivity) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    activity.viewModel.events.collect { event ->
      when (event) {
        is SplashEvent.Loaded -> Timber.i("splash loaded, first launch: %s", event.firstLaunch)
      }
    }
  }
}
