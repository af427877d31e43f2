package app.editor3

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Finds the wires or text in the photo again, as the screen's setUpEditor does (DispatchClickListener 21). */
class RemoveWireTextTask(
    private val viewModel: RemoveWireTextViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.detect()
    }
}
