/*
 * Collects events from the shared view model, not the fragment's own, into
 * EditorStateFunctionAdapter in mode 1. Unfinished handling is cancelled when a newer event
 * arrives.
 */
package removebg.editor

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class ObserveSaveStateJob(private val fragment: RemoveBackgroundMainEditorFragment) {
    suspend operator fun invoke() {
        fragment.sharedViewModel.events.collectLatest(EditorStateFunctionAdapter(fragment, 1) as suspend (base.ErrorState) -> Unit)
    }

}
