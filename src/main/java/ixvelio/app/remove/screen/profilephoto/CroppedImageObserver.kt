/*
 * Reacts to each new cut-out state by showing its image in the photo view. When the state carries
 * an aspect, it builds a print size 3.5 cm wide to match and selects it.
 */
package ixvelio.app.remove.screen.profilephoto

import ixvelio.app.remove.data.ProfilePhotoConfig

class CroppedImageObserver(private val activity: ProfilePhotoActivity) : (Any?) -> Unit {
    override fun invoke(bitmapState: Any?) {
        (bitmapState as ProfilePhotoState?)?.let {
            with(activity.binding) {
                photoImage.setImageURI(it.uri)
            }
            if (it.scale != null) {
                // The scale that setCroppedBitmap stores is width over height, so the height works
                // out as 3.5 / scale; a scale of 0.7 gives a height of 5.0 cm.
                val r = it.scale.toFloat()
                val ratio = ProfilePhotoConfig.ProfilePhotoRatio(
                    3.5f.toString(),
                    (3.5f / r).toString(),
                    "cm"
                )
                activity.ratioController.selectedItem = ratio
                activity.applyRatio(ratio)
            }
        }
    }
}
