package removebg.editor

import flows.MappedFlow

import kotlinx.coroutines.flow.collectLatest

// Collects the mapped bitmap flow of the view model with BitmapObserverSuspend.
suspend fun BitmapFlowContinuation(viewModel: RemoveBackgroundViewModel) {
    val source = viewModel.bitmapFlow
    val flow = sk.f_2.j(MappedFlow(source, 16))
    // A newer bitmap cancels the observer's unfinished run for the previous one.
    flow.collectLatest(BitmapObserverSuspend(viewModel))
}
