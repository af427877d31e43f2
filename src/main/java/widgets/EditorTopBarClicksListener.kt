package widgets

import listeners.EditorTarget

/** Taps on an editor's top bar. */
interface EditorTopBarClicksListener : EditorTarget {
    fun onBackClicked()

    fun onUndoClicked()

    fun onUndoLongClicked()

    fun onRedoClicked()

    fun onSaveClicked()
}
