package widgets

/** Taps on an editor's top bar. */
interface EditorTopBarClicksListener {
  fun onBackClicked()

  fun onUndoClicked()

  fun onUndoLongClicked()

  fun onRedoClicked()

  fun onSaveClicked()
}
