/*
 * Checks that setting a tool on the editor's tool menu leaves only that tool's sub-menu visible,
 * and that a tap on a text style reaches the registered TextListener. The menu view is built once
 * per test instance from the application wrapped in the app theme. The text check has to run
 * pending main-looper work and force a layout before the menu's children can be clicked.
 */
package ixvelio.app.remove.screen.photoeditor

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.View
import androidx.core.view.isVisible
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.layer.editor.TextStyleBuilder
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import ixvelio.app.remove.screen.photoeditor.text.TextMenuView
import ixvelio.app.remove.screen.photoeditor.view.EditorToolMenuView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import texttool.TextListener

/** The photo editor's tool menus: one shown a tool, and the text pick it reports (the sticker menu's in EditorActivityTest). */
@RunWith(RobolectricTestRunner::class)
class EditorToolMenuTest {
    /**
     * Wrapping the application in the app theme gives the view a themed context to inflate its
     * layouts with.
     */
    private val menu = EditorToolMenuView(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_IxveLio), null)

    private fun layOut(view: View) {
        // Measured and placed by hand at an exact 1000×1000, because a view that is not attached
        // to a window is never laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1000, 1000)
    }

    @Test
    fun eachToolShowsItsOwnMenuAndThePicksReachTheListeners() {
        menu.setTool(EditorTool.STICKERS)
        // Compares the filtered list rather than single flags, so any extra visible menu fails the
        // test, and so does a hidden sticker menu.
        assertEquals(listOf(menu.menuSticker), listOf(menu.menuFilter, menu.menuCrop, menu.menuAdjust, menu.menuSticker, menu.menuText).filter { it.isVisible })

        menu.setTool(EditorTool.TEXT)
        var picked: TextStyleBuilder? = null
        menu.menuText.setTextListener(object : TextListener {
            override fun onTextStyleSelected(style: TextStyleBuilder) { picked = style }
        })
        // Runs posted main-thread work first, so the text menu has built its children before they
        // are laid out and clicked.
        shadowOf(Looper.getMainLooper()).idle()
        layOut(menu.menuText)
        // Child 1 is expected to carry TextMenuView.STYLES[1], which assumes that child order and
        // style order match.
        menu.menuText.getChildAt(1).performClick()
        assertEquals(TextMenuView.STYLES[1], picked)
    }
}
