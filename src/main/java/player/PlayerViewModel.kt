package player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A video player's playback, which the player's lifecycle drives (ui.video.StateChangeHandler):
 * [resume] runs [job], which moves [position] on while the screen is resumed; a pause cancels the
 * job and the position stays where it stopped.
 */
class PlayerViewModel : ViewModel() {
    @JvmField
    var job: Job? = null

    /** Where playback is, in milliseconds. */
    val position = MutableStateFlow(0L)

    companion object {
        private const val TICK_MS = 100L

        @JvmStatic
        fun resume(viewModel: PlayerViewModel) {
            viewModel.job?.cancel()
            viewModel.job = viewModel.viewModelScope.launch {
                while (true) {
                    delay(TICK_MS)
                    viewModel.position.value += TICK_MS
                }
            }
        }
    }
}
