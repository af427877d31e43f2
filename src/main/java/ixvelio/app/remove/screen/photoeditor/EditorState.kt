package ixvelio.app.remove.screen.photoeditor

import android.net.Uri
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool

/** One step of the photo editor's history: the tool, the image it works on and the tool's own state. */
data class EditorState(val tool: EditorTool, val uri: Uri, val state: Any? = null)
