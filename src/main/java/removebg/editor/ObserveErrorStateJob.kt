/*
 * Collects the view model's errorState with collectLatest into ErrorStateCollector, so a newer
 * value cancels handling of the previous one.
 */
package removebg.editor

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class ObserveErrorStateJob(private val owner: RemoveBackgroundMainEditorFragment) {
    suspend operator fun invoke() {
        owner.viewModel.errorState.collectLatest(ErrorStateCollector(owner))
    }

}
