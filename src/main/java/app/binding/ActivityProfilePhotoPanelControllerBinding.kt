/*
 * Holds the profile photo screen's views, found once by id in one inflated layout and exposed as
 * read-only properties. inflate builds the root with no parent, then looks up each child and
 * passes them to the constructor in the order its parameters are declared.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.card.MaterialCardView
import ixvelio.app.remove.R
import ixvelio.app.remove.customview.EditorBottomBar

/** Views of layout activity_profile_photo_panel_controller (the profile / ID photo screen). */
class ActivityProfilePhotoPanelControllerBinding(
    val root: View,
    val back: View,
    val btnSave: View,
    val btnShare: View,
    val btnRetry: View,
    val retryLayout: View,
    val counter: TextView,
    val diamond: View,
    val photoCard: MaterialCardView,
    val imBackground: ImageView,
    val imProfile: ImageView,
    val photoImage: ImageView,
    val rvColor: EpoxyRecyclerView,
    val rvRatio: EpoxyRecyclerView,
    val bottomBar: EditorBottomBar,
) {
    /** The photo card, under the name NavigationActionCallback's kind 6 uses. */
    val cardPreview: MaterialCardView get() = photoCard

    companion object {
        /**
         * Lets Java code call inflate on the class itself instead of going through Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityProfilePhotoPanelControllerBinding {
            // Inflated with no parent and not attached, so the layout's root-level layout
            // attributes are not applied here and the caller decides where the root goes.
            val root = inflater.inflate(R.layout.activity_profile_photo_panel_controller, null, false)
            // Each lookup's view type is inferred from the matching constructor parameter, and !!
            // turns a missing id into an immediate NullPointerException. Several parameters share
            // a type (View, EpoxyRecyclerView), so swapped arguments would still compile; keep
            // them in parameter order.
            return ActivityProfilePhotoPanelControllerBinding(
                root, root.findViewById(R.id.back)!!, root.findViewById(R.id.btn_save)!!, root.findViewById(R.id.btn_share)!!,
                root.findViewById(R.id.btn_retry)!!, root.findViewById(R.id.retry_layout)!!, root.findViewById(R.id.counter)!!,
                root.findViewById(R.id.diamond)!!, root.findViewById(R.id.photo_card)!!, root.findViewById(R.id.im_background)!!,
                root.findViewById(R.id.im_profile)!!, root.findViewById(R.id.photo_image)!!, root.findViewById(R.id.rv_color)!!,
                root.findViewById(R.id.rv_ratio)!!, root.findViewById(R.id.bottom_bar)!!,
            )
        }
    }
}
