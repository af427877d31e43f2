package app.editor3

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Looks for text in the photo once it is loaded. */
class DetectTextMask(
    private val viewModel: RemoveWireTextViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ScanTextCoroutine(viewModel)
}

/** Looks for wires in the photo once it is loaded. */
class DetectWireMask(
    private val viewModel: RemoveWireTextViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = ScanResultLoader(viewModel).load()
}
