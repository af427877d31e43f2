package app.editor2

import kotlinx.coroutines.CoroutineScope

/** Shows the view model's loading states on the activity's loading and error popups. */
class CollectStateJob(private val activity: BaseActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.loadingState.collect(LoadingStateCollector(activity, 1))
    }
}

/** Hands the view model's screen states to the activity's onStateChanged. */
class CollectEditorStateJob(private val activity: BaseActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.viewModel.editorState.collect(LoadingStateCollector(activity, 0))
    }
}
