/*
 * Undoes the latest selection by moving it to the redo queue and reloading the previous image. It
 * then refreshes flags and the published ids, and signals UndoFinished.
 */
package app.remove.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.remove.state.UiState.UndoFinished

internal suspend fun RemoveObjectViewModel.undoStack() {
    // Move the latest entry from the history onto the redo side
    val undoEntry = selectionStore.items.pop()
    selectionStore.queue.push(undoEntry)
    undoEntry!!
    // If history remains, the image path of the new last entry is loaded; if none remains, the
    // editor image is loaded.
    if (selectionStore.isNotEmpty()) {
        val lastEntry = selectionStore.items.lastOrNull()
        val filename = lastEntry?.imagePath
        viewModelScope.launch { loadBitmapCoroutine(filename ?: "") }
    } else loadEditorImage()
    screenStateFlow.update {
        it.copy(shouldShowPremiumButton = selectionStore.anyFlagged(), hasHiddenSelection = selectionStore.anyHidden())
    }
    isProcessing = false
    // Removing the undone ids and emitting a set copy shows listeners only the selection that
    // remains.
    accumulatedIds.removeAll(undoEntry.objectIds)
    resultFlow.emit(accumulatedIds.toSet())
    setUiState(UndoFinished)
}
