package widgets

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ixvelio.app.remove.R

/**
 * The tools of the remove-object screen's bottom bar, one tab each in declaration order (a tab's
 * index is the entry's ordinal). [hasLabel] shows the small badge on the tab's icon.
 */
enum class BottomTool(@StringRes val title: Int, @DrawableRes val iconRes: Int, val hasLabel: Boolean) {
    AUTO(R.string.bottom_tool_auto, R.drawable.ic_tool_auto, true),
    MANUAL(R.string.bottom_tool_manual, R.drawable.ic_tool_manual, false),
}
