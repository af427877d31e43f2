/*
 * Shows one fixed tab for each BottomTool entry, in enum order, each built from a custom item
 * layout. A tab's position equals its entry's ordinal, which is how selectTool finds a tab and how
 * a selection maps back to an entry. The selection listener is added after the initial MANUAL tab
 * is selected, so construction does not notify toolSelectedListener.
 */
package ixvelio.app.remove.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.google.android.material.tabs.TabLayout

import ixvelio.app.remove.R

import widgets.BottomTool
import widgets.OnToolSelectedListener

class BottomToolsView(
    context: Context,
    attrs: AttributeSet?
) : TabLayout(context, attrs) {
    var toolSelectedListener: OnToolSelectedListener? = null
    private var selectedTool: BottomTool = BottomTool.MANUAL
    /**
     * Delegates to selectedTool. Writing it changes the stored tool but neither selects a tab nor
     * notifies the listener.
     */
    var currentTool by this::selectedTool

    init {
        tabMode = MODE_FIXED
        tabGravity = TabLayout.GRAVITY_FILL
        setSelectedTabIndicatorGravity(3)
        setSelectedTabIndicator(R.drawable.bg_bottom_tools_view_tab_indicator)
        tabRippleColor = null
        setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.blue_100))
        BottomTool.entries.forEach { model ->
            val tab = newTab()
            // Inflated with no parent, so the item root's XML layout params are not applied.
            val root = LayoutInflater.from(context).inflate(R.layout.bottom_item_tool_view, null, false)
            val icon = root.findViewById<ImageView>(R.id.icon)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.icon)}")
            // The label is an ImageView. It is shown only for entries whose hasLabel is true.
            val label = root.findViewById<ImageView>(R.id.label)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.label)}")
            val title = root.findViewById<TextView>(R.id.title)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.title)}")
            val layout = root as ConstraintLayout
            title.setText(model.title)
            icon.setImageResource(model.iconRes)
            if (model.hasLabel) {
                label.visibility = VISIBLE
            } else {
                label.visibility = GONE
            }
            tab.setCustomView(layout)
            addTab(tab)
        }
        getTabAt(selectedTool.ordinal)?.select()
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                tab ?: return
                // The entry at the tab's position is passed to the listener first, then stored as
                // the selected tool.
                selectedTool =
                    BottomTool.entries[tab.position].let { model ->
                        toolSelectedListener?.onToolSelected(model)
                        return@let model
                    }
            }

            override fun onTabUnselected(tab: Tab?) {
            }

            override fun onTabReselected(tab: Tab?) {
            }
        })
    }

    fun setOnToolSelectedListener(listener: OnToolSelectedListener?) {
        toolSelectedListener = listener
    }

    /**
     * Goes through tab selection, so the listener is notified unless that tab is already selected;
     * reselection does nothing here.
     */
    fun selectTool(
        item: BottomTool
    ) {
        getTabAt(item.ordinal)?.select()
    }
}
