package flows

import androidx.lifecycle.LifecycleOwner
import com.facebook.internal.collectWhileStarted
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow

/** Hands each value of this flow to [action] while [owner] is started. */
fun <T> Flow<T>.collectWithLifecycle(owner: LifecycleOwner, action: suspend (T) -> Unit): Job =
    collectWhileStarted(this, owner, action)
