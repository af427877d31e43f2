package preview

import androidx.annotation.StringRes
import ixvelio.app.remove.R

/** The preview's menu tabs, in the order the menu's panels are numbered (EditorMenuView.setSelectedTab). */
enum class EditorTab(@StringRes val titleRes: Int) {
    TOOLS(R.string.editor_tab_tools),
    PORTRAIT(R.string.editor_tab_portrait),
    FILTERS(R.string.editor_tab_filters),
    TEMPLATES(R.string.editor_tab_templates),
}
