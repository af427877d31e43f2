package splashscreen

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

/** The splash's state: the loading progress in percent, and the one-off events it hands over. */
class SplashViewModel : ViewModel() {
    private val progressState = MutableStateFlow(0)
    val progress: StateFlow<Int> = progressState.asStateFlow()

    private val eventChannel = Channel<SplashEvent>(Channel.BUFFERED)
    val events: Flow<SplashEvent> = eventChannel.receiveAsFlow()

    fun setProgress(percent: Int) {
        progressState.value = percent
    }

    fun send(event: SplashEvent) {
        eventChannel.trySend(event)
    }
}

sealed interface SplashEvent {
    /** The start data is loaded; [firstLaunch] tells whether the app has run its first session yet. */
    data class Loaded(val firstLaunch: Boolean) : SplashEvent
}
