package app.binding

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import ixvelio.app.remove.customview.EditorBottomBar
import ixvelio.app.remove.customview.EditorTopAppBar
import ixvelio.app.remove.screen.editor.RemoveObjectButton

// The views of EditorScreenBinding's layoutType 0 (activity_remove_wire_text) under the names the
// remove text / wires screen reads them by.
val EditorScreenBinding.bottomBar get() = primaryView as EditorBottomBar
val EditorScreenBinding.topAppBar get() = pagerView as EditorTopAppBar
val EditorScreenBinding.btnPreview get() = footerView as ImageButton
val EditorScreenBinding.removeButton get() = pageView as RemoveObjectButton
val EditorScreenBinding.emptyLayout: LinearLayout get() = contentLayout
val EditorScreenBinding.emptyMessage: TextView get() = titleText
val EditorScreenBinding.suggestionFoundMessage get() = labelText as TextView
