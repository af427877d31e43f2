package ixvelio.app.remove.screen.preview.customview

import android.view.View
import com.google.android.material.tabs.TabLayout

/** The template menu's buttons, chosen by [kind]: 0 a category tab, 1 revert, 2 more. */
class TemplateMenuClickListener(private val menu: TemplateMenuView, private val kind: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> (view as TabLayout.TabView).tab?.let { menu.scrollToCategory(it.position) }
      1 -> menu.callbacks?.onRevert()
      else -> menu.callbacks?.onMore()
    }
  }
}
