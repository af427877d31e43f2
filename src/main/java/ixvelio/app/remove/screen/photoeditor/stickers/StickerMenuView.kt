package ixvelio.app.remove.screen.photoeditor.stickers

import android.content.Context
import android.util.AttributeSet
import android.widget.GridLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import coil.load
import com.google.android.material.tabs.TabLayout
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItem

/** One sticker tab: its stickers and the icon its tab shows ([position] -1 until shown). */
class StickerTabItem(val stickers: List<StickerItem>, val iconUrl: String, val position: Int)

/** What the sticker menu shows. */
class StickerMenuData(val tabs: List<StickerTabItem>)

/** Told when the user picks a sticker. */
interface StickerListener {
  fun onStickerSelected(item: StickerItem) {}
}

/** The sticker menu: a tab a sticker group (its icon), over a grid of the group's stickers. */
class StickerMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
  private val tabLayout = TabLayout(context)
  private val grid = GridLayout(context).apply { columnCount = COLUMNS }
  private var data = StickerMenuData(emptyList())
  private var listener: StickerListener? = null

  init {
    orientation = VERTICAL
    addView(tabLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    addView(ScrollView(context).apply { addView(grid) }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
    tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
      override fun onTabUnselected(tab: TabLayout.Tab) {}
      override fun onTabReselected(tab: TabLayout.Tab) {}
    })
  }

  fun setStickerListener(listener: StickerListener?) {
    this.listener = listener
  }

  fun bind(data: StickerMenuData) {
    this.data = data
    tabLayout.removeAllTabs()
    for (tab in data.tabs) {
      val icon = ImageView(context).apply { load(tab.iconUrl) }
      tabLayout.addTab(tabLayout.newTab().setCustomView(icon), false)
    }
    tabLayout.getTabAt(0)?.select()
  }

  private fun showTab(position: Int) {
    grid.removeAllViews()
    for (sticker in data.tabs.getOrNull(position)?.stickers.orEmpty()) {
      grid.addView(ImageView(context).apply {
        load(sticker.url)
        tag = sticker
        setOnClickListener { listener?.onStickerSelected(sticker) }
      }, LayoutParams(CELL_PX, CELL_PX))
    }
  }

  companion object {
    private const val COLUMNS = 4
    private const val CELL_PX = 160
  }
}
