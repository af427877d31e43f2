package app.editor2

import kotlinx.coroutines.CoroutineScope

/** While the editor is started, its bottom bar counts the saves left today for its tool (null, a premium user's no limit, hides the count). */
class EditorLifecycleJob(private val activity: BaseEditorActivity) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        val showCount = BottomBarCountCollector(activity, null) as suspend (Int?) -> Unit
        activity.editorViewModel().remainingState.collect { showCount(it) }
    }
}
