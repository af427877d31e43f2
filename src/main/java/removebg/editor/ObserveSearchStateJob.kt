/*
 * Collects the shared view model's state with collectLatest into ImagePickerListener, dropping
 * unfinished handling when a newer state arrives.
 */
package removebg.editor

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

internal class ObserveSearchStateJob(private val fragment: RemoveBackgroundMainEditorFragment) {
    suspend operator fun invoke() {
        fragment.sharedViewModel.state.collectLatest(ImagePickerListener(fragment))
    }

}
