package binding

import android.view.View

/** The views of a background list item (sky_background_item_view); [layout] names the item layout it was bound from. */
class ItemViewBinding(
    @JvmField val root: View,
    @JvmField val filter: View,
    @JvmField val imageView: View,
    @JvmField val loading: View,
    @JvmField val selectedView: View,
    @JvmField val title: View,
    @JvmField val layout: Int,
)
