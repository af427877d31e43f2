package ixvelio.app.remove.screen.photoeditor.stickers

import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItem
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItemFragment

/** One sticker tab: its stickers and the icon its tab shows ([position] -1 until shown). */
class StickerTabItem(val stickers: List<StickerItem>, val iconUrl: String, val position: Int)

/** What the sticker menu shows. */
class StickerMenuData(val tabs: List<StickerTabItem>)

/** Told when the user picks a sticker. */
interface StickerListener {
    fun onStickerSelected(item: StickerItem) {}
}

/**
 * The sticker menu: a row of tabs (each a sticker group's icon, NavigationActionCallback's kind 1) over a
 * pager with one [StickerItemFragment] a group; tapping a tab or swiping shows that group.
 */
class StickerMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    val tabController = NavigationActionCallback(this, 1)() as StickerTabEpoxyController
    val tabs = EpoxyRecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setController(tabController)
    }
    val pager = ViewPager2(context).apply { id = View.generateViewId() }
    private var listener: StickerListener? = null

    init {
        orientation = VERTICAL
        addView(tabs, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                tabController.selectedIndex = position
            }
        })
    }

    fun setStickerListener(listener: StickerListener?) {
        this.listener = listener
    }

    /** Shows [data]'s tabs, the first one selected; the pages live in the hosting activity's fragments. */
    fun bind(data: StickerMenuData) {
        tabController.items = data.tabs
        pager.adapter = object : FragmentStateAdapter(hostActivity()) {
            override fun getItemCount() = data.tabs.size

            override fun createFragment(position: Int) = StickerItemFragment().apply {
                items = data.tabs[position].stickers
                callbacks = { listener?.onStickerSelected(it) }
            }
        }
    }

    fun selectTab(position: Int) {
        pager.currentItem = position
    }

    private fun hostActivity(): FragmentActivity {
        var c = context
        while (c !is FragmentActivity) c = (c as ContextWrapper).baseContext
        return c
    }
}
