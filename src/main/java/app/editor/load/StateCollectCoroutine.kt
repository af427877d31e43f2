/*
 * Feeds the editor view model's state to the activity's collector, cancelling unfinished handling
 * when a newer state arrives.
 */
package app.editor.load

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.snapbg.screen.editor.main.LayerEditorActivity

suspend fun LayerEditorActivity.collectState() {
    editorViewModel().state.collectLatest(this@collectState.stateCollector())
}
