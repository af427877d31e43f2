package splashscreen

import ixvelio.app.remove.customview.ProgressView
import ixvelio.app.remove.screen.splash.SplashScreenActivity
import kotlinx.coroutines.CoroutineScope

/** Shows the view model's progress on the splash's loading bar while the splash is started. */
class SplashStateCollector(private val activity: SplashScreenActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val progressView = activity.binding.thumbnailBackground as ProgressView
        activity.viewModel.progress.collect { progressView.progress = it }
    }
}
