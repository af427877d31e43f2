/*
 * Builds the horizontal list of background choices for the current type. For colours it shows a
 * picker tile, then a spacer and a swatch for each colour. For photos it shows an optional picker
 * tile, then a spacer and a thumbnail for each photo. buildModels reads both backgroundType and
 * selectedItemId, so both must be set before a build for the right item to appear selected. Taps
 * go to static companion handlers, which forward them to callbacks and drop them while callbacks
 * is null.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import android.view.View

class BackgroundSelectionController : com.airbnb.epoxy.EpoxyController() {

    var backgroundType by BackgroundPropertyDelegate<BackgroundType?>(this, 0)

    var selectedItemId by BackgroundPropertyDelegate<String?>(this, 1)

    var callbacks by BackgroundPropertyDelegate<Callbacks?>(this, 2)

    /**
     * Implemented by the host screen. The picker methods open a chooser, and the select methods
     * receive the tapped item's type along with its colour string or photo URL.
     */
    interface Callbacks {
        fun openColorPicker()

        fun openPhotoPicker()

        fun selectBackgroundColor(colorType: BackgroundType.Color, color: String)

        fun selectBackgroundPhoto(photoType: BackgroundType.Photo, photoUrl: String)
    }

    override fun buildModels() {
        val type = backgroundType
        // A null type builds no models, which leaves the list empty.
        when (type) {
            is BackgroundType.Color -> {
                buildColorModels(type)
            }
            is BackgroundType.Photo -> {
                buildPhotoModels(type)
            }
            null -> {}
        }
    }

    private fun buildColorModels(type: BackgroundType.Color) {
        // An empty palette shows nothing, not even the picker tile.
        if (type.colors.isEmpty()) return
        colorPickerItem {
            id("color_picker_item")
            clickListener { _ ->
                onColorPickerClick(this@BackgroundSelectionController)
            }
        }
        type.colors.forEach { color ->
            Space8dpModel_()
                .id("space_$color")
                .addTo(this@BackgroundSelectionController)

            // The colour string is the model id, and the swatch is marked selected only when it
            // equals selectedItemId exactly.
            ColorItemModel_()
                .id(color)
                .colorType(type)
                .color(color)
                .selected(color == selectedItemId)
                .clickListener { model, parentView, clickedView, position ->
                    onColorItemClick(this@BackgroundSelectionController, color, model, parentView, clickedView, position)
                }
                .addTo(this@BackgroundSelectionController)
        }
    }

    private fun buildPhotoModels(type: BackgroundType.Photo) {
        val showPicker = type.canPickPhoto
        val photos = type.photos
        // Without canPickPhoto no picker tile appears. With it, the large tile stands alone when
        // there are no photos, and otherwise the small tile leads the row.
        if (showPicker) {
            if (photos.isEmpty()) {
                photoPickerLargeItem {
                    id("photo_picker_item_large")
                    clickListener { _ ->
                        onPhotoPickerClick(this@BackgroundSelectionController)
                    }
                }
            } else {
                photoPickerItem {
                    id("photo_picker_item")
                    clickListener { _ ->
                        onPhotoPickerClick(this@BackgroundSelectionController)
                    }
                }
            }
        }
        photos.forEach { photo ->
            Space8dpModel_()
                .id("space_${photo.url}")
                .addTo(this@BackgroundSelectionController)

            // A missing url or thumbnailUrl reaches the view as an empty string, while selection
            // compares selectedItemId with the raw url.
            PhotoItemModel_()
                .id(photo.url)
                .photoType(type)
                .photoUrl(photo.url.orEmpty())
                .thumbnailUrl(photo.thumbnailUrl.orEmpty())
                .itemSelected(selectedItemId == photo.url)
                .clickListener { model, parentView, clickedView, position ->
                    onPhotoItemClick(this@BackgroundSelectionController, model, parentView, clickedView, position)
                }
                .addTo(this@BackgroundSelectionController)
        }
    }

    // The list starts with the picker item and every item follows a spacer.
    private fun getSelectedPosition(type: BackgroundType, selectedItemId: String?): Int? {
        // Worked example: colour index 2 gives (2 + 1) * 2 = 6, matching picker 0, spacer 1, item
        // 2, spacer 3, item 4, spacer 5, item 6. An id that is not in the list yields -1 and so
        // returns null.
        val base = when (type) {
            is BackgroundType.Color -> {
                type.colors.indexOf(selectedItemId)
            }
            is BackgroundType.Photo -> {
                type.photos.indexOfFirst { it.url == selectedItemId }
            }
        }

        if (base == -1) return null

        return (base + 1) * 2
    }

    companion object {
        private fun onColorPickerClick(controller: BackgroundSelectionController) {
            controller.callbacks?.apply {
                openColorPicker()
            }
        }

        private fun onColorItemClick(
            controller: BackgroundSelectionController,
            color: String,
            model: ColorItemModel_,
            parentView: ColorItemView,
            clickedView: View,
            position: Int
        ) {
            // Uses the type stored on the model when it was built, together with the colour
            // captured for that swatch.
            controller.callbacks?.apply {
                selectBackgroundColor(model.colorType(), color)
            }
        }

        private fun onPhotoPickerClick(controller: BackgroundSelectionController) {
            controller.callbacks?.apply {
                openPhotoPicker()
            }
        }

        private fun onPhotoItemClick(
            controller: BackgroundSelectionController,
            model: PhotoItemModel_,
            parentView: PhotoItemView,
            clickedView: View,
            position: Int
        ) {
            controller.callbacks?.apply {
                selectBackgroundPhoto(model.photoType(), model.photoUrl())
            }
        }
    }
}
