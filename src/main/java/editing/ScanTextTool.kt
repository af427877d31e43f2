package editing

import tools.EditorTool

/** The text and wire scan of the remove-text screen. */
object ScanTextTool : EditorTool() {
    override fun toString() = "ScanText"
}
