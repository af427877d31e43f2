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
