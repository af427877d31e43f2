package ixvelio.app.remove.screen.editor.brushview

import brush.BrushType

/** The pad's current tool, as picked in the manual tools bar, and its brush size in dp (the size slider's, 40 at first). */
class BrushSettings {
    var brushType: BrushType = BrushType.BRUSH
    var brushSize = 40
}
