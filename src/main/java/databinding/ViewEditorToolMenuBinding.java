/*
 * Holds the photo editor's adjust, crop, filter, sticker and text menu views under one FrameLayout
 * root. The constructor stores what it is given, with no lookup or null checks, and getRoot
 * returns that FrameLayout.
 */
package databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import ixvelio.app.remove.screen.photoeditor.adjustment.AdjustMenuView;
import ixvelio.app.remove.screen.photoeditor.crop.CropMenuView;
import ixvelio.app.remove.screen.photoeditor.filter.FilterMenuView;
import ixvelio.app.remove.screen.photoeditor.stickers.StickerMenuView;
import ixvelio.app.remove.screen.photoeditor.text.TextMenuView;

/** Views of layout view_editor_tool_menu: the photo editor's five tool menus. */
public final class ViewEditorToolMenuBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final AdjustMenuView menuAdjust;
    public final CropMenuView menuCrop;
    public final FilterMenuView menuFilter;
    public final StickerMenuView menuSticker;
    public final TextMenuView menuText;

    /**
     * The parameters follow the menu names in alphabetical order, the same order in which the
     * fields are declared.
     */
    public ViewEditorToolMenuBinding(FrameLayout rootView, AdjustMenuView menuAdjust, CropMenuView menuCrop,
            FilterMenuView menuFilter, StickerMenuView menuSticker, TextMenuView menuText) {
        this.rootView = rootView;
        this.menuAdjust = menuAdjust;
        this.menuCrop = menuCrop;
        this.menuFilter = menuFilter;
        this.menuSticker = menuSticker;
        this.menuText = menuText;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }
}
