/*
 * Collects the view model's state with collectLatest, passing each MainEditorUiModel to
 * EditorStateFunctionAdapter in mode 2. A newer state cancels unfinished handling.
 */
package removebg.editor

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class ObserveLoadingStateJob(private val fragment: RemoveBackgroundMainEditorFragment) {
    suspend operator fun invoke() {
        fragment.viewModel.state.collectLatest(EditorStateFunctionAdapter(fragment, 2) as suspend (MainEditorUiModel) -> Unit)
    }

}
