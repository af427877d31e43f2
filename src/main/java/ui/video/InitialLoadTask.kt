package ui.video

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation

/**
 * The view model's first load: it follows the stored tasks ([CollectStateJob]) and, as its job,
 * drops the tasks no longer valid every minute ([RefreshValidTasksJob]).
 */
class InitialLoadTask(
    private val viewModel: EnhanceVideoViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.job = scope.launch { RefreshValidTasksJob(viewModel).run() }
        CollectStateJob(viewModel).run()
    }
}
