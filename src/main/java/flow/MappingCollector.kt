package flow

import app.editor2.BaseEditorViewModel
import kotlinx.coroutines.flow.FlowCollector
import limit.LimitState

/**
 * Passes on, for each [LimitState], what is left of one tool's daily limit: mode 5 the tool of the
 * view model in [extra], mode 6 the tool named by [extra].
 */
class MappingCollector(
    private val mode: Int,
    private val downstream: FlowCollector<Any?>,
    private val extra: Any,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val tool = if (mode == 5) (extra as BaseEditorViewModel).toolName else extra as String
        downstream.emit((value as LimitState).remaining(tool))
    }
}
