package removebg.editor

import kotlinx.coroutines.flow.collectLatest

import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

// Collects the host view model's events with LoadEditorStateSuspend.
suspend fun StateObserverContinuation(fragment: RemoveBackgroundMainEditorFragment) {
    val events = fragment.hostViewModel.events
    // collectLatest cancels the previous handler run as soon as a newer event arrives.
    events.collectLatest(LoadEditorStateSuspend(fragment))
}
