package splashscreen

import ixvelio.app.remove.screen.splash.SplashScreenActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import prefs.PremiumStatus

/**
 * Loads what the hand-over needs and fills the progress bar over the splash's showing time, one
 * step at a time, then sends [SplashEvent.Loaded].
 */
class SplashDataLoader(
    private val viewModel: SplashViewModel,
    private val activity: SplashScreenActivity,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val firstLaunch = PremiumStatus.getBoolean(activity, "first_launch", true)
        for (step in 1..STEPS) {
            delay(STEP_MILLIS)
            viewModel.setProgress(step * 100 / STEPS)
        }
        viewModel.send(SplashEvent.Loaded(firstLaunch))
    }

    companion object {
        const val STEPS = 20
        const val STEP_MILLIS = 100L
    }
}
