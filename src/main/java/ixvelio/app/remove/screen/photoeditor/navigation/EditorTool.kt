package ixvelio.app.remove.screen.photoeditor.navigation

import androidx.annotation.StringRes
import ixvelio.app.remove.R

/** The photo editor's tools, in the order of its bottom navigation (the editor branches on the ordinal). */
enum class EditorTool(@StringRes val title: Int) {
    FILTER(R.string.editor_tool_filter),
    CROP(R.string.editor_tool_crop),
    ADJUST(R.string.editor_tool_adjust),
    STICKERS(R.string.editor_tool_stickers),
    TEXT(R.string.editor_tool_text);

    val id: String
        get() = name
}

/** Crop works on its own view and bar. */
fun isCropTool(tool: EditorTool): Boolean = tool == EditorTool.CROP

/** Stickers and text are movable items over the photo. */
fun isGraphicTool(tool: EditorTool): Boolean = tool == EditorTool.STICKERS || tool == EditorTool.TEXT

/** Two tools that share their state: the same tool, or both graphic tools. */
fun isSameToolGroup(a: EditorTool, b: EditorTool): Boolean = a == b || (isGraphicTool(a) && isGraphicTool(b))
