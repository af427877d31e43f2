/*
 * Collects viewModel.resultsFlow into a ScreenStateCollector tagged 2, suspending until the flow
 * ends.
 */
package app.remove.ui

import ixvelio.app.remove.screen.editor.RemoveObjectActivity

internal suspend fun RemoveObjectActivity.collectEditorFlow() {
    viewModel.resultsFlow.collect(ScreenStateCollector(this, 2))
}
