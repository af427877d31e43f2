package ixvelio.app.remove.screen.photoeditor.navigation

/** Told which tool the bottom navigation's user tapped. */
interface EditorToolSelectionListener {
    fun onToolSelected(tool: EditorTool) {}
}
