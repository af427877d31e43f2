package app.editor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import rr.ErrorEvent
import rr.Idle
import rr.Loading

class SaveImageAction(private val viewModel: EditorViewModel) {

    suspend operator fun invoke() {
        // false is the cancelable flag, so the save cannot be cancelled from the loading UI.
        viewModel.initialUi.update { Loading(false) }
        val result =
            withContext(Dispatchers.IO) { LoadEditedBitmap(viewModel).invoke() }
        // A null bitmap is reported as an error event and no save state is set.
        if (result != null) {
            viewModel.saveState.update {
                SaveUiState(
                    result = result,
                    isProcessing = true
                )
            }
        } else {
            viewModel.sendEvent(ErrorEvent())
        }
        // Idle follows both the success and error paths.
        viewModel.initialUi.update { Idle }
    }

}
