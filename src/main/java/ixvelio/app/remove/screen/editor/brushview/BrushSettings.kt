package ixvelio.app.remove.screen.editor.brushview

import brush.BrushType

/** The pad's current tool, as picked in the manual tools bar. */
class BrushSettings {
  var brushType: BrushType = BrushType.BRUSH
}
