package state

/** A screen's UI state as its view model publishes it to [app.editor2.BaseActivity.onStateChanged]. */
interface EditorState
