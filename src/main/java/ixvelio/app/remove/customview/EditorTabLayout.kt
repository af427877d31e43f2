/*
 * A TabLayout whose tabs are bold text titles built from a string list. Selection and reselection
 * are reported to OnTabSelectedCallback by position; unselection is ignored.
 */
package ixvelio.app.remove.customview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.TextView

import com.google.android.material.tabs.TabLayout

import layouts.TabTitleBinding


import ixvelio.app.remove.R

import widgets.OnTabSelectedCallback

class EditorTabLayout(
    context: Context, attrs: AttributeSet?
) : TabLayout(
    context, attrs
) {

    internal var onTabSelectedCallback: OnTabSelectedCallback? = null
    private var textSizeSp: Float = 14f

    init {
        setSelectedTabIndicator(R.drawable.editor_tab_indicator)
        setSelectedTabIndicatorGravity(0)
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                // Reports selectedTabPosition rather than anything read from the passed tab.
                onTabSelectedCallback?.onTabSelected(selectedTabPosition)
            }

            override fun onTabUnselected(tab: Tab?) {

            }

            override fun onTabReselected(tab: Tab?) {
                onTabSelectedCallback?.onTabReselected(selectedTabPosition)
            }
        })
    }

    fun setOnTabSelectedCallback(callback: OnTabSelectedCallback) {
        onTabSelectedCallback = callback
    }

    /**
     * Only affects tabs created by later setTabs calls; existing titles keep their size.
     */
    fun setTextSizeSp(textSize: Float) {
        textSizeSp = textSize
    }

    /**
     * Adds tabs after any existing ones without clearing them. Each title uses the size from the
     * last setTextSizeSp call.
     */
    fun setTabs(tabs: List<String>) {
        tabs.forEach { tab ->
            val newTab = newTab()
            val title = TabTitleBinding.inflate(LayoutInflater.from(context)).root as TextView
            title.apply {
                text = tab
                setTextColor(
                    resources.getColorStateList(
                        R.color.tab_selected_color, null
                    )
                )
                setTextSize(
                    TypedValue.COMPLEX_UNIT_SP, textSizeSp
                )
                // Keeps the inflated typeface family and only applies bold.
                setTypeface(typeface, Typeface.BOLD)
            }
            newTab.setCustomView(title)
            addTab(newTab)
        }
    }
}
