package coroutineutil

import kotlinx.coroutines.flow.Flow

object FlowCollectors {
    /** Hands each value of [flow] to [action] (a suspend lambda of one argument), in order. */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> collectEach(flow: Flow<T>, action: Function2<*, *, *>) {
        val block = action as suspend (T) -> Unit
        flow.collect { block(it) }
    }
}
