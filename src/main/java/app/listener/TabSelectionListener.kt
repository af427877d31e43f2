package app.listener

import com.google.android.material.tabs.TabLayout

/** A tab of material's TabLayout, as the tab routers name it. */
typealias TabEvent = TabLayout.Tab

/** Material's tab listener, whose reselection the routers take without the tab. */
interface TabSelectionListener : TabLayout.OnTabSelectedListener {
    fun onTabReselected()

    override fun onTabReselected(tab: TabEvent?) = onTabReselected()
}
