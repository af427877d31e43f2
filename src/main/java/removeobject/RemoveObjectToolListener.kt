package removeobject

import app.listener.TabSelectionHandler
import ixvelio.app.remove.screen.editor.RemoveObjectActivity
import widgets.BottomTool
import widgets.OnToolSelectedListener

/**
 * The remove-object screen's tool tabs: a picked tool goes to the tab router's kind 1, which
 * switches [activity] between Auto AI and Manual.
 */
class RemoveObjectToolListener(@JvmField val activity: RemoveObjectActivity) : OnToolSelectedListener {
    override fun onToolSelected(tool: BottomTool) {
        val tools = activity.binding.bottomToolsView
        TabSelectionHandler(tools, 1).onTabSelected(tools.getTabAt(tool.ordinal))
    }
}
