/*
 * Runs as an extension on a CoroutineScope and collects scopedState with collectLatest. The
 * receiver scope and the fragment are both passed to ScopedStateCollector.
 */
package removebg.editor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class ObserveScopedStateJob(private val fragment: RemoveBackgroundMainEditorFragment) {
    suspend operator fun CoroutineScope.invoke() {
        fragment.viewModel.scopedState.collectLatest(ScopedStateCollector(this@invoke, fragment))
    }

}
