package ixvelio.app.remove.screen.photoeditor.filter

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.listener.TabSelectionHandler
import com.google.android.material.tabs.TabLayout
import editor.DefaultFilters

/** The filter menu: a tab per [FilterTab] over a row of its presets with their thumbnails. */
class FilterMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val tabLayout = TabLayout(context)
    private val row = LinearLayout(context)
    private val scroll = HorizontalScrollView(context)
    private var menu = FilterMenu(emptyList())
    private var listener: FilterListener? = null
    private var thumbnails: Map<String, Uri> = emptyMap()

    /** The chosen preset, null for none. */
    var filter: FilterItem? = null
        private set

    /** The tab the tab router shows when it is told of no tab, and the one it shows. */
    val defaultIndex = 0
    var selectedIndex = defaultIndex

    /** The menu's tabs, and the preset the Original tab stands for. */
    val items: List<FilterTab> get() = menu.tabs
    val noneItem: FilterItem = DefaultFilters.ORIGINAL

    init {
        orientation = VERTICAL
        addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(scroll.apply { addView(row) }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        tabLayout.addOnTabSelectedListener(TabSelectionHandler(this, 4))
    }

    fun setFilterListener(listener: FilterListener?) {
        this.listener = listener
    }

    fun setFilterMenu(menu: FilterMenu) {
        this.menu = menu
        tabLayout.removeAllTabs()
        menu.tabs.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.title), false) }
        tabLayout.getTabAt(0)?.select()
    }

    fun getAllFilters(): List<FilterItem> = menu.allFilters

    /** Marks [item] chosen without telling the listener. */
    fun selectFilter(item: FilterItem?) {
        filter = item
        for (i in 0 until row.childCount) row.getChildAt(i).let { it.isSelected = it.tag == item }
    }

    /** Shows the thumbnails the view model made, by preset name. */
    fun setFilterUris(uris: Map<String, Uri>) {
        thumbnails = uris
        showTab(tabLayout.selectedTabPosition.coerceAtLeast(0))
    }

    /** Shows the presets of the tab at [selectedIndex], scrolled to [item]. */
    fun selectItem(item: FilterItem?) {
        showTab(selectedIndex)
        val cell = (0 until row.childCount).map(row::getChildAt).firstOrNull { it.tag == item } ?: return
        scroll.post { scroll.scrollTo(cell.left, 0) }
    }

    private fun showTab(position: Int) {
        row.removeAllViews()
        val items = menu.tabs.getOrNull(position)?.items ?: return
        for (item in items) {
            val cell = LinearLayout(context).apply {
                orientation = VERTICAL
                gravity = Gravity.CENTER
                tag = item
                isSelected = item == filter
                setBackgroundColor(Color.TRANSPARENT)
                addView(ImageView(context).apply { thumbnails[item.name]?.let(::setImageURI) }, LayoutParams(THUMB_PX, THUMB_PX))
                addView(TextView(context).apply { setText(item.title) })
                setOnClickListener {
                    selectFilter(item)
                    listener?.onFilterSelected(item)
                }
            }
            row.addView(cell)
        }
    }

    companion object {
        private const val THUMB_PX = 160
    }
}
