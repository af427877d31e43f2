package enhancescreen

import ixvelio.app.remove.screen.enhance.EnhanceImageActivity
import kotlinx.coroutines.CoroutineScope

/** The slider could not show the result: the enhance screen shows its error popup. */
class SliderErrorTask(private val activity: EnhanceImageActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.showSomethingWrong()
}
