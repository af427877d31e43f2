/*
 * Hosts one sticker page as an EpoxyRecyclerView in a four-column grid, driven by the controller
 * that NavigationActionCallback returns. The items property forwards straight to that controller,
 * so stickers can be set before the view exists.
 */
package ixvelio.app.remove.screen.photoeditor.stickers.pager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.airbnb.epoxy.EpoxyRecyclerView
import ixvelio.app.remove.screen.photoeditor.navigation.NavigationActionCallback

/** One page of the sticker menu: a tab's stickers, four a row; a pick goes to [callbacks]. */
class StickerItemFragment : Fragment() {
    /**
     * Lazy, because StickerMenuView sets items right after constructing the fragment, before
     * onCreateView; that first access creates the controller.
     */
    val controller by lazy { NavigationActionCallback(this, 2)() as StickerItemEpoxyController }

    var callbacks: ((StickerItem) -> Unit)? = null
    var items: List<StickerItem>
        get() = controller.items
        set(value) { controller.items = value }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View =
        EpoxyRecyclerView(inflater.context).apply {
            // Inside apply, context is the new recycler view's own context.
            layoutManager = GridLayoutManager(context, 4)
            setController(controller)
        }
}
