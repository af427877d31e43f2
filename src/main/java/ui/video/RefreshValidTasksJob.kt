package ui.video

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class RefreshValidTasksJob(
    private val initialViewModel: EnhanceVideoViewModel,
) {
    // Once a minute, drops the tasks that are no longer valid to show.
    suspend fun run() {
        val viewModel = initialViewModel
        // Caps the loop at 1000 passes, about 1000 minutes, so the job ends by itself.
        var repeats = 1000
        while (true) {
            delay(60_000)
            viewModel.uiState.update { items ->
                items.filter { task -> task.isValidToShow() }
            }
            repeats--
            if (repeats == 0) break
        }
    }
}
