package extensions

import android.content.Context
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool

/** The height in pixels of [tool]'s menu under the photo: taller for the menus with a slider or tabs. */
fun toolMenuHeight(tool: EditorTool, context: Context): Int {
    val dp = when (tool) {
        EditorTool.CROP -> 96
        EditorTool.ADJUST, EditorTool.STICKERS -> 160
        else -> 128
    }
    return (dp * context.resources.displayMetrics.density).toInt()
}
