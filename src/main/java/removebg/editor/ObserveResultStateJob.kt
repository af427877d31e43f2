/*
 * Collects the view model's resultFlow with collectLatest into ResultStateCollector. A newer
 * result cancels processing of the older one.
 */
package removebg.editor

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class ObserveResultStateJob(private val owner: RemoveBackgroundMainEditorFragment) {
    suspend operator fun invoke() {
        owner.viewModel.resultFlow.collectLatest(ResultStateCollector(owner))
    }

}
