package popup

/** What the photo editor's popups ask of the screen: a new photo, or the unlock of a tool. */
interface EditorCallbacks {
    fun openImagePicker()

    fun observeToolState()
}
