/*
 * Redoes one step: the top redo entry moves onto the undo stack, and its image and object ids
 * become current.
 */
package app.remove.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.remove.state.UiState.RedoEvent

internal suspend fun RemoveObjectViewModel.showNextSessionCoroutine() {
    val store = selectionStore
    val item = store.redoStack.pop()
    store.undoStack.push(item)
    val path = item.imagePath ?: ""

    // Launched without waiting, so the state updates below can happen before the image appears.
    viewModelScope.launch { loadBitmapCoroutine(path) }

    accumulatedIds.addAll(item.objectIds)

    resultFlow.emit(accumulatedIds.filterNotNull().toSet())
    screenStateFlow.update {
        it.copy(
            canUndo = selectionStore.canUndo(),
            canRedo = selectionStore.canRedo(),
        )
    }

    setUiState(RedoEvent)
}
