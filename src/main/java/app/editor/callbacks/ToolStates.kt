package app.editor.callbacks

import editor.EditorStateSnapshot
import graphicstate.GraphicIds
import ixvelio.app.remove.screen.photoeditor.filter.FilterItem

/** The filter chosen in the filter tool. */
data class FilterToolState(val filter: FilterItem?) : EditorStateSnapshot

/** The adjustments of the adjust tool, with their slider values at the time. */
data class AdjustToolState(val adjustment: List<Float>?) : EditorStateSnapshot

/** The graphics (stickers, texts) on the photo. */
data class GraphicToolState(val graphics: GraphicIds) : EditorStateSnapshot
