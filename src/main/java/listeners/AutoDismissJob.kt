package listeners

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/** Closes [stub]'s overlay after its timeout and tells its dismiss callback. */
class AutoDismissJob(
    private val stub: LazyViewStub,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(stub.timeoutMillis)
        stub.setVisible(false)
        stub.onDismiss?.invoke()
    }
}
