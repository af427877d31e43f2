/*
 * Holds the tool list, the current selection and a click callback. Assigning any of the three
 * schedules a rebuild through requestModelBuild. buildModels emits one model per tool, marking the
 * one equal to selectedItem. Taps pass through onToolClick, which forwards only tools that are not
 * already selected.
 */
package ixvelio.app.remove.screen.photoeditor.navigation

import android.view.View
import com.airbnb.epoxy.EpoxyController
import kotlin.properties.Delegates

class EditorNavigationEpoxyController : EpoxyController() {

  var items: List<EditorTool> by Delegates.observable<List<EditorTool>>(emptyList()) { _, _, _ -> requestModelBuild() }
  var selectedItem: EditorTool? by Delegates.observable<EditorTool?>(null) { _, _, _ -> requestModelBuild() }
  var callbacks: ((EditorTool) -> Unit)? by Delegates.observable<((EditorTool) -> Unit)?>(null) { _, _, _ -> requestModelBuild() }

  override fun buildModels() {
    items.forEach { item ->
      val model = EditorToolViewModel_()
      // The id lets Epoxy match each row across rebuilds when items or the selection change.
      model.id(item.id)
      model.tool(item)
      model.selected(item == selectedItem)
      model.clickListener(View.OnClickListener { onToolClick(item) })
      add(model)
    }
  }

  private fun onToolClick(tool: EditorTool) {
    // Re-tapping the selected tool is ignored, and the controller never changes selectedItem
    // itself; selection moves only when the owner assigns it.
    if (selectedItem == tool) return
    callbacks?.invoke(tool)
  }
}
