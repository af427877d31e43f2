package ixvelio.app.remove.screen.preview.customview

import android.view.View

/**
 * The template menu's buttons, chosen by [kind]: 0 a category tab (a tapped tab's selection scrolls
 * the list, through the tab router's kind 5), 1 revert, 2 more.
 */
class TemplateMenuClickListener(private val menu: TemplateMenuView, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> menu.isLoadingMore = true
            1 -> menu.callbacks?.onRevert()
            else -> menu.callbacks?.onMore()
        }
    }
}
