/*
 * Inflates a layout holding five tool menus (crop, filter, adjust, sticker, text) and binds each
 * one by id. Construction fails at once if any of them is absent. setTool records the chosen tool
 * and shows only the matching menu, and the menu getters forward to the binding.
 */
package ixvelio.app.remove.screen.photoeditor.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import databinding.ViewEditorToolMenuBinding
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustMenuView
import ixvelio.app.remove.screen.photoeditor.crop.CropMenuView
import ixvelio.app.remove.screen.photoeditor.filter.FilterMenuView
import ixvelio.app.remove.screen.photoeditor.navigation.EditorTool
import ixvelio.app.remove.screen.photoeditor.stickers.StickerMenuView
import ixvelio.app.remove.screen.photoeditor.text.TextMenuView
import views.ViewLookup

class EditorToolMenuView(
    context: Context, attributeSet: AttributeSet?
) : FrameLayout(context, attributeSet, 0) {

    val binding: ViewEditorToolMenuBinding

    init {
        // The layout is inflated with this view as its parent, so the lookups below search this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_editor_tool_menu, this)
        // Each lookup throws NullPointerException naming the missing resource. The nullable cast
        // still throws ClassCastException if the view found has a different type.
        val adjustView = ViewLookup.findChild(R.id.menu_adjust, this) as AdjustMenuView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.menu_adjust))
        val cropView = ViewLookup.findChild(R.id.menu_crop, this) as CropMenuView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.menu_crop))
        val filterView = ViewLookup.findChild(R.id.menu_filter, this) as FilterMenuView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.menu_filter))
        val stickerView = ViewLookup.findChild(R.id.menu_sticker, this) as StickerMenuView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.menu_sticker))
        val textView = ViewLookup.findChild(R.id.menu_text, this) as TextMenuView?
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.menu_text))
        binding = ViewEditorToolMenuBinding(this, adjustView, cropView, filterView, stickerView, textView)
    }

    val menuCrop: CropMenuView
        get() = binding.menuCrop

    val menuFilter: FilterMenuView
        get() = binding.menuFilter

    val menuAdjust: AdjustMenuView
        get() = binding.menuAdjust

    val menuSticker: StickerMenuView
        get() = binding.menuSticker

    val menuText: TextMenuView
        get() = binding.menuText

    /**
     * Stays null until setTool is first called; only setTool can change it.
     */
    var currentTool: EditorTool? = null
        private set

    /**
     * Each menu's visibility is set separately. For example, TEXT makes only menuText visible and
     * hides the other four, and a tool equal to none of the five hides them all.
     */
    fun setTool(menu: EditorTool) {
        currentTool = menu

        binding.menuCrop.isVisible = menu == EditorTool.CROP
        binding.menuFilter.isVisible = menu == EditorTool.FILTER
        binding.menuAdjust.isVisible = menu == EditorTool.ADJUST
        binding.menuSticker.isVisible = menu == EditorTool.STICKERS
        binding.menuText.isVisible = menu == EditorTool.TEXT
    }
}
