/*
 * Fills the sticker menu after the view model's sticker load finishes, putting the built-in tab
 * first.
 */
package app.editor.callbacks

import ixvelio.app.remove.screen.photoeditor.EditorActivity
import ixvelio.app.remove.screen.photoeditor.stickers.BuiltInStickers
import ixvelio.app.remove.screen.photoeditor.stickers.StickerMenuData

class LoadStickersCoroutine(private val activity: EditorActivity) {
    suspend fun execute() {
        // Without this wait, stickerTabs could still be the initial empty list.
        activity.viewModel.loadJob?.join()
        val menuSticker = activity.binding.editorToolMenu.menuSticker
        val stickerTabs = activity.viewModel.stickerTabs
        // the built-in tab always comes first
        val tabs = arrayListOf(BuiltInStickers.tab)
        tabs.addAll(stickerTabs)
        menuSticker.bind(StickerMenuData(tabs))
    }
}
