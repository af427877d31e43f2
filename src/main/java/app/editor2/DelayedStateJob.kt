package app.editor2

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * After [delayMillis], asks the store for the user's premium status (PremiumViewModel.updatePremiumStatus).
 * The continuation argument is the suspend lambda's, unused.
 */
class DelayedStateJob(
    private val delayMillis: Long,
    private val viewModel: PremiumViewModel,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(delayMillis)
        viewModel.updatePremiumStatus(null)
    }
}
