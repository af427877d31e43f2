package app.editor.callbacks

import ixvelio.app.remove.screen.photoeditor.EditorState

/** The state the editor shows, and whether a user action (not a restore) brought it. */
data class EditorUiState(val state: EditorState, val isUpdated: Boolean) {
    val editorState: EditorState get() = state
}

/** A finished save's result, and whether it is still to be shown. */
data class EditorOverlayState(val result: Any?, val showResult: Boolean)
