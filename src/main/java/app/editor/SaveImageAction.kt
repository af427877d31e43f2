package app.editor

import ixvelio.app.remove.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import prefs.PremiumStatus
import state.ErrorType
import state.LoadingDone
import state.LoadingError
import state.LoadingMessage

class SaveImageAction(private val viewModel: EditorViewModel) {
    suspend operator fun invoke() {
        // The loading popup is not cancelable, so the save cannot be cancelled from the loading UI.
        viewModel.loadingState.emit(LoadingMessage(R.string.popup_loading_saving))
        val result =
            withContext(Dispatchers.IO) { runCatching { LoadEditedBitmap(viewModel).invoke() }.getOrNull() }
        // A failed save is reported as an error and no save state is set.
        if (result != null) {
            // The save counts against the preview's daily limit (editor_preview).
            PremiumStatus.putInt(viewModel.context, PremiumStatus.getInt(viewModel.context, COUNTER_KEY) + 1, COUNTER_KEY)
            viewModel.saveState.update {
                SaveUiState(
                    result,
                    true
                )
            }
            viewModel.loadingState.emit(LoadingDone)
        } else {
            viewModel.loadingState.emit(LoadingError(ErrorType.UNKNOWN))
        }
    }

    companion object {
        const val COUNTER_KEY = "SAVED_EDITOR_PREVIEW_IMAGE_COUNT"
    }
}
