package editor

import filters.FilterType
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.filter.FilterItem
import ixvelio.app.remove.screen.photoeditor.filter.FilterTab

/** The unfiltered preset that starts each filter tab, and the tab that holds only it. */
object DefaultFilters {
    @JvmField val ORIGINAL = FilterItem("Original", R.string.editor_tool_filter_original, FilterType.NONE)
    @JvmField val ORIGINAL_TAB = FilterTab(R.string.editor_tool_filter_original, listOf(ORIGINAL), name = "Original")
}
