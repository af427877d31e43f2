package flowutil

import androidx.lifecycle.LifecycleOwner
import flows.collectWithLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

object FlowObservers {
    /** Hands each value of [flow] to [action] while [owner] is started. */
    @JvmStatic
    fun <T> observe(flow: Flow<T>, owner: LifecycleOwner, action: (T) -> Any): Job =
        flow.collectWithLifecycle(owner) { action(it) }
}
