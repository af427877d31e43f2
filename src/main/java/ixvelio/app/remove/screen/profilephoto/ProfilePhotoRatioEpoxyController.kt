/*
 * Lists each ratio in items as a RatioItemModel keyed by its toString and highlights the one equal
 * to selectedItem. Assigning items, selectedItem or callbacks requests a rebuild, and an empty
 * list adds nothing.
 */
package ixvelio.app.remove.screen.profilephoto

import com.airbnb.epoxy.EpoxyController
import ixvelio.app.remove.data.ProfilePhotoConfig
import kotlin.properties.Delegates

class ProfilePhotoRatioEpoxyController : EpoxyController() {
    var selectedItem: ProfilePhotoConfig.ProfilePhotoRatio? by Delegates.observable(null) { _, _, _ ->
        requestModelBuild()
    }
    var callbacks: ((ProfilePhotoConfig.ProfilePhotoRatio) -> kotlin.Unit)? by Delegates.observable(
        null
    ) { _, _, _ -> requestModelBuild() }
    var items: List<ProfilePhotoConfig.ProfilePhotoRatio> by Delegates.observable(emptyList()) { _, _, _ ->
        requestModelBuild()
    }

    override fun buildModels() {
        colorViews()
    }

    private fun colorViews() {
        if (items.isEmpty()) return
        items.forEach { color ->
            add(
                RatioItemModel()
                    .id(color.toString())
                    .selected(color == selectedItem)
                    .item(color)
                    .clickListener { _, _, _, _ ->
                        selectedItem = color
                        // The ratio is stored as selectedItem before callbacks receives it, which
                        // ProfilePhotoActivity relies on when it applies the ratio.
                        callbacks?.invoke(color)
                    }
            )
        }
    }
}
