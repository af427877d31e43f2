/*
 * Collects the view model's events with collectLatest, passing each one to
 * EditorStateFunctionAdapter in mode 0. A newer event cancels a still-running handler.
 */
package removebg.editor

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class ObserveEditorStateJob(private val fragment: RemoveBackgroundMainEditorFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.events.collectLatest(EditorStateFunctionAdapter(fragment, 0) as suspend (base.ErrorState) -> Unit)
    }

}
