package util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

object ViewLifecycleUtils {
  /** Runs [block] each time [owner] reaches [state], cancelling it when the owner drops below. */
  suspend fun repeatOnLifecycle(owner: LifecycleOwner, state: Lifecycle.State, block: suspend CoroutineScope.() -> Unit) =
    owner.repeatOnLifecycle(state, block)
}
