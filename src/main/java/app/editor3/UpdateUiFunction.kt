/*
 * Maps a RemoveWireUiState snapshot onto the activity's views, deriving each visibility and
 * enabled flag from the state.
 */
package app.editor3

import androidx.core.view.isVisible
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity
import app.binding.bottomBar
import app.binding.btnPreview
import app.binding.emptyLayout
import app.binding.removeButton
import app.binding.suggestionFoundMessage
import app.binding.topAppBar

fun RemoveWireTextActivity.updateUi(state: RemoveWireUiState) {
    // The text mask takes precedence over the wire mask when both are set.
    val displayBitmap = state.textMask ?: state.wireMask
    val loadingMessage = state.loadingMessage
    if (loadingMessage != null) {
        // A message id of 0 shows the loading state without text
        setLoadingText(loadingMessage.takeIf { it != 0 }?.let { getString(it) } ?: "")
    } else {
        clearLoadingText()
    }

    binding.removeButton.apply {
        // Remove is offered only while a mask exists whose kind has not been removed yet; for
        // example, textMask set with isTextRemoved false shows the button.
        isVisible =
            (state.textMask != null && !state.isTextRemoved) || (state.wireMask != null && !state.isWireRemoved)
    }

    binding.imageView.apply {
        setImageBitmap(displayBitmap)
        // Once either removal is done, the mask overlay is hidden.
        isVisible = !state.isTextRemoved && !state.isWireRemoved
    }
    binding.topAppBar.apply {
        setRedoButtonEnabled(state.canRedo)
        setUndoButtonEnabled(state.canUndo)
    }

    binding.btnPreview.apply {
        isVisible = state.canUndo
    }

    binding.emptyLayout.apply {
        isVisible = state.hasNoObjectDetected
    }

    binding.suggestionFoundMessage.isVisible =
        (state.textMask != null || state.wireMask != null) && !state.hasNoObjectDetected
    binding.bottomBar.setButtonDoneEnabled(state.canUndo)
    // exportUri is forwarded only when it is set; a null value skips the updateExportUri call.
    state.exportUri?.let {
        updateExportUri(it, viewModel.getToolName())
    }
}
