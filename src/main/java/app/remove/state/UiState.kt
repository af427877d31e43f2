package app.remove.state

/** What the remove-object screen is busy with, or how its last step ended. */
sealed class UiState {
  object Idle : UiState()
  object Error : UiState()
  object Offline : UiState()
  object Done : UiState()
  object UndoFinished : UiState()
  object RedoEvent : UiState()
  object ResetEvent : UiState()
}
