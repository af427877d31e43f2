/*
 * Adds one color swatch of size 40 for each entry in colors and marks the entry equal to
 * selectedItem. Every property's setter requests a model rebuild, so assigning colors or a
 * selection redraws the list. An empty list adds no models.
 */
package ixvelio.app.remove.screen.profilephoto

import com.airbnb.epoxy.EpoxyController
import listeners.ColorItemModel
import kotlin.properties.Delegates

class ProfilePhotoColorEpoxyController : EpoxyController() {
    var selectedItem: String? by Delegates.observable(null) { _, _, _ -> requestModelBuild() }
    var callbacks: ((String) -> kotlin.Unit)? by Delegates.observable(null) { _, _, _ -> requestModelBuild() }
    var colors: List<String> by Delegates.observable(emptyList()) { _, _, _ -> requestModelBuild() }

    override fun buildModels() {
        colorViews()
    }

    private fun colorViews() {
        if (colors.isEmpty()) return
        colors.forEach { color ->
            add(
                ColorItemModel()
                    .id(color)
                    .selected(color == selectedItem)
                    .color(color)
                    .size(40f)
                    .clickListener { _, _, _, _ ->
                        selectedItem = color
                        // selectedItem is set first, so the callback runs with the new selection
                        // already stored.
                        callbacks?.invoke(color)
                    }
            )
        }
    }
}
