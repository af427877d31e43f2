package widgets

/** Taps on an editor's bottom bar. */
interface EditorBottomBarCallbacks {
    fun onCloseClicked()

    fun onDoneClicked()
}
