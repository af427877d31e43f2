/*
 * Keeps a Compose state up to date with a task's remaining download minutes.
 */
package ui.video

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.delay

import ixvelio.app.remove.network.model.EnhanceVideoTask

class DownloadCountdownJob(
    private val task: EnhanceVideoTask,
    private val timer: MutableState<Int>,
) {
    // Refreshes the remaining minutes once a minute until none are left.
    suspend fun run() {
        // The value is written before each wait, so a task already at zero still sets the timer to
        // 0 and waits one minute before the loop ends.
        do {
            timer.value = task.timeLeftToDownloadInMinute.toInt()
            delay(MILLIS_PER_MINUTE)
        } while (timer.value > 0)
    }

    private companion object {
        private const val MILLIS_PER_MINUTE: Long = 60_000
    }
}
