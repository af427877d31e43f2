package splashscreen

import coil.Coil
import ixvelio.app.remove.IxveLioApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.PremiumStatus

/**
 * Runs the first [steps] start-up steps off the main thread, so that the screens after the splash
 * find them done: 1 reads the app's preferences file, 2 builds the app's image loader.
 */
class SplashStepTask(private val steps: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = withContext(Dispatchers.IO) {
        val app = IxveLioApplication.instance
        if (steps >= 1) PremiumStatus.getBoolean(app, "first_launch", true)
        if (steps >= 2) Coil.imageLoader(app)
        Unit
    }
}
