/*
 * Sends each call of one generic one-argument callback to one of thirteen actions, chosen by the
 * integer type fixed at construction. Each branch casts the stored target and the incoming value
 * to the classes it expects, so a type paired with the wrong target or value throws
 * ClassCastException. Most branches forward a click, hand over a list or load an image, and return
 * Unit. Type 6 alone returns a Boolean and works as a view filter.
 */
package app.editor.viewholder

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope

import coil.Coil
import coil.request.ImageRequest

import collectionmenu.CollectionMenu

import itemlist.ItemListView

import kotlinx.coroutines.launch

import media.MediaEntry

import picker.PickerHostActivity

import pickerlist.PickerListFragment

import ixvelio.app.remove.R
import ixvelio.app.remove.snapbg.screen.backgroundgeneration.BackgroundGenerationItemView
import ixvelio.app.remove.snapbg.screen.cutout.editor.SnapBgRemoveBackgroundMainEditorActivity
import ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic.GraphicMenu
import ixvelio.app.remove.snapbg.screen.editor.main.preview.layer.LayerLayout
import ixvelio.app.remove.snapbg.screen.home.list.HomeListPrompt
import ixvelio.app.remove.snapbg.screen.home.list.HomeThumbnailRow
import ixvelio.app.remove.snapbg.screen.home.view.HomeFeatureView
import ixvelio.app.remove.snapbg.screen.home.view.HomeThumbnailView
import ixvelio.app.remove.snapbg.screen.home.view.HomeToolView

// Shared callback whose action is chosen by type; the target is the object the action works on.
internal class ActionHandler(private val target: Any, private val type: Int) :
    Function1<Any?, Any> {
    /**
     * Covers the List<Nothing> casts in types 4, 5 and 7, which check at runtime only that the
     * value is a List, not what it holds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any = when (type) {
        // A null click listener makes the forwarded click do nothing.
        0 -> {
            (target as ThumbnailItem).clickListener?.onClick(value as View)
            Unit
        }

        // The entry reaches the host only when the fragment's activity is a PickerHostActivity;
        // otherwise the selection is dropped.
        1 -> {
            val entry = value as MediaEntry
            val fragment: Fragment = target as PickerListFragment
            (fragment.activity as? PickerHostActivity)?.onItemSelected(entry)
            Unit
        }

        2 -> {
            (target as BackgroundGenerationItemView).clickListener?.onClick(value as View)
            Unit
        }

        // A null bitmap is ignored. Otherwise the update runs in the view model's scope, so this
        // returns at once and the update is cancelled if the view model is cleared.
        3 -> {
            val bitmap = value as Bitmap?
            if (bitmap != null) {
                val viewModel = (target as SnapBgRemoveBackgroundMainEditorActivity).viewModel
                viewModel.viewModelScope.launch {
                    viewModel.updateBitmap(bitmap)
                }
            }
            Unit
        }

        4 -> {
            (target as CollectionMenu).controller.setItems(value as List<Nothing>)
            Unit
        }

        5 -> {
            (target as GraphicMenu).controller.setItems(value as List<Nothing>)
            Unit
        }

        6 -> {
            val view = value as View
            // A visible background view gives false, as does any hidden view; only visible views
            // other than the background give true.
            view.visibility == View.VISIBLE && view != (target as LayerLayout).backgroundView
        }

        7 -> {
            (target as ItemListView).submitItems(value as List<Nothing>)
            Unit
        }

        // The prompt's event is tracked before the prompt is dismissed.
        8 -> {
            val prompt = target as HomeListPrompt
            val event = prompt.event
            event.track()
            prompt.dismiss()
            Unit
        }

        // This branch and the fallback run the same load: the Uri goes into the thumbnail, with a
        // placeholder while it loads. Any type above 11 reaches the fallback.
        9 -> {
            val thumbnail = (target as HomeThumbnailRow).binding.viewThumbnail as ImageView
            Coil.imageLoader(thumbnail.context).enqueue(
                ImageRequest.Builder(thumbnail.context).apply {
                    data(value as Uri?)
                    target(thumbnail)
                    placeholder(R.drawable.ic_image_place_holder)
                }.build()
            )
            Unit
        }

        10 -> {
            (target as HomeToolView).clickListener?.onClick(value as View)
            Unit
        }

        11 -> {
            (target as HomeFeatureView).clickListener?.onClick(value as View)
            Unit
        }

        else -> {
            val thumbnail = (target as HomeThumbnailView).binding.viewThumbnail as ImageView
            Coil.imageLoader(thumbnail.context).enqueue(
                ImageRequest.Builder(thumbnail.context).apply {
                    data(value as Uri?)
                    target(thumbnail)
                    placeholder(R.drawable.ic_image_place_holder)
                }.build()
            )
            Unit
        }
    }
}
