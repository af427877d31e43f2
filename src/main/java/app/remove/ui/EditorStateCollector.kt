/*
 * Collects viewModel.bitmapFlow into the same ScreenStateCollector type, tagged 1 instead of 2.
 */
package app.remove.ui

import ixvelio.app.remove.screen.editor.RemoveObjectActivity

internal suspend fun RemoveObjectActivity.collectEditorState() {
    viewModel.bitmapFlow.collect(ScreenStateCollector(this, 1))
}
