package ixvelio.app.remove.screen.photoeditor

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import ixvelio.app.remove.screen.photoeditor.stickers.StickerListener
import ixvelio.app.remove.screen.photoeditor.stickers.StickerMenuData
import ixvelio.app.remove.screen.photoeditor.stickers.StickerTabItem
import ixvelio.app.remove.screen.photoeditor.stickers.pager.StickerItem
import ixvelio.app.remove.screen.photoeditor.text.TextMenuView
import ixvelio.app.remove.screen.photoeditor.view.EditorToolMenuView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import texttool.TextListener

/** The photo editor's tool menus: one shown a tool, and the sticker and text picks they report. */
@RunWith(RobolectricTestRunner::class)
class EditorToolMenuTest {
  private val menu = EditorToolMenuView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_IxveLio), null)

  private fun layOut(view: View) {
    view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
    view.layout(0, 0, 1000, 1000)
  }

  @Test
  fun eachToolShowsItsOwnMenuAndThePicksReachTheListeners() {
    menu.setTool(EditorTool.STICKERS)
    assertEquals(listOf(menu.menuSticker), listOf(menu.menuFilter, menu.menuCrop, menu.menuAdjust, menu.menuSticker, menu.menuText).filter { it.isVisible })

    var sticker: StickerItem? = null
    menu.menuSticker.setStickerListener(object : StickerListener {
      override fun onStickerSelected(item: StickerItem) { sticker = item }
    })
    val stickers = listOf(StickerItem("file:///android_asset/stickers/circle.png"), StickerItem("file:///android_asset/stickers/square.png"))
    menu.menuSticker.bind(StickerMenuData(listOf(StickerTabItem(stickers, stickers[0].url, -1))))
    val grid = ((menu.menuSticker.getChildAt(1) as ViewGroup).getChildAt(0) as ViewGroup)
    grid.getChildAt(1).performClick()
    assertEquals(stickers[1], sticker)

    menu.setTool(EditorTool.TEXT)
    var picked: TextStyleBuilder? = null
    menu.menuText.setTextListener(object : TextListener {
      override fun onTextStyleSelected(style: TextStyleBuilder) { picked = style }
    })
    shadowOf(Looper.getMainLooper()).idle()
    layOut(menu.menuText)
    menu.menuText.getChildAt(1).performClick()
    assertEquals(TextMenuView.STYLES[1], picked)
  }
}
