package app.remove.state


/**
 * What the remove-object screen is busy with, or how its last step ended. The screen handles each
 * state once and then sets the state back to [Idle].
 */
sealed class UiState {
    object Idle : UiState()
    object Offline : UiState()
    object UndoFinished : UiState()
    object RedoEvent : UiState()
    object ResetEvent : UiState()
    object NoObjectsDetected : UiState()
    object ObjectsDetected : UiState()
    object DetectionFailed : UiState()
    object LoadingFinished : UiState()
    object UpdateFinished : UiState()
    object ProcessingFinished : UiState()
    object ObjectsRemoved : UiState()
    object ManualRemoved : UiState()
    object ImageSaved : UiState()
    object SomethingWrong : UiState()

    /** The loading popup's messages (string resources), shown while [visible]. */
    class LoadingMessages(@JvmField val visible: Boolean, @JvmField val messageResIds: List<Int>) : UiState()

    /** Go to another tool's screen, [target]. */
    class Navigation(@JvmField val target: String) : UiState()
}
