/*
 * Lays out the flat template list of the template menu. Items whose category section is
 * template_white get the white-style model, and all others get the regular one. Each item is keyed
 * by its template id and is marked selected when that id equals the selected item's template id,
 * so with no selected item no cell is marked. Taps pass the item and its index to callback.
 */
package ixvelio.app.remove.screen.preview.customview

import android.view.View
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.BaseListEpoxyController
import ixvelio.app.remove.snapbg.screen.home.list.TemplateItem

class TemplateEpoxyController : BaseListEpoxyController<TemplateItem>() {

  override fun buildModels() {
    // i is the index within the flat list across all categories, and it is what the callback
    // receives as position.
    for (i in items.indices) {
      val it = items[i]
      val template = it.template
      if (it.categorySection == "template_white") {
        TemplateMenuWhiteItemModel()
          .id(template.id)
          .template(template)
          .clickListener(View.OnClickListener { _ ->
            callback?.invoke(it, i)
          })
          .selected(template.id == selectedItem?.template?.id)
          .addTo(this)
      } else {
        TemplateMenuItemModel()
          .id(template.id)
          .template(template)
          .clickListener(View.OnClickListener { _ ->
            callback?.invoke(it, i)
          })
          .selected(template.id == selectedItem?.template?.id)
          .addTo(this)
      }
    }
  }

  companion object {
    /** A tap on a template (kind 0 of [TemplateClickListener]) goes to the controller's callback. */
    @JvmStatic
    fun onTemplateClick(controller: TemplateEpoxyController, item: TemplateItem, position: Int, view: View) {
      controller.callback?.invoke(item, position)
    }

    /** A tap on a template item (the listener's other kinds) goes to the controller's callback. */
    @JvmStatic
    fun onTemplateItemClick(controller: TemplateEpoxyController, item: TemplateItem, position: Int, view: View) {
      controller.callback?.invoke(item, position)
    }
  }
}
