/*
 * Copies the repository's task stream into the view model's uiState, running the upstream on
 * Dispatchers.IO until the flow ends or the caller is cancelled.
 */
package ui.video

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class CollectStateJob(
    private val viewModel: EnhanceVideoViewModel,
) {
    suspend fun run() {
        viewModel.repository.observe()
            .flowOn(Dispatchers.IO)
            .collect { tasks -> viewModel.uiState.value = tasks }
    }
}
