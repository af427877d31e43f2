package app.remove.ui

import ixvelio.app.remove.screen.editor.RemoveObjectActivity

internal suspend fun RemoveObjectActivity.collectUiState() {
    // Suspends while collecting; each state goes to ScreenStateCollector.
    viewModel.uiStateFlow.collect(ScreenStateCollector(this, 0))
}
