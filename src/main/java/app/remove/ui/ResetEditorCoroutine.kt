/*
 * Clears undo and redo history and accumulated ids, reloads the editor image, emits an empty
 * result set, then disables undo and redo.
 */
package app.remove.ui

import kotlinx.coroutines.flow.update
import app.remove.state.UiState.ResetEvent

internal suspend fun RemoveObjectViewModel.resetEditorCoroutine() {
    selectionStore.undoStack.clear()
    selectionStore.redoStack.clear()
    loadEditorImage()
    accumulatedIds.clear()
    resultFlow.emit(emptySet())

    setUiState(ResetEvent)
    screenStateFlow.update {
        it.copy(
            canUndo = false,
            canRedo = false,
        )
    }
}
