package flowext

import androidx.lifecycle.LifecycleOwner
import flows.collectWithLifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** Hands each value of this flow to [action] while [owner] is started. */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, action: (T) -> Any): Job =
    collectWithLifecycle(owner) { value: T -> action(value); Unit }
