package ixvelio.app.remove.screen.photoeditor.crop

import androidx.annotation.DrawableRes

/** One choice of the photo editor's crop menu, as the crop view applies it. */
sealed class CropItem(val label: String, @DrawableRes val icon: Int = 0)

/** Back to the whole photo, at its own aspect ratio. */
object CropReset : CropItem("Original")

/** Any aspect ratio. */
object CropFreeform : CropItem("Free")

/** Another quarter turn. */
object CropRotate : CropItem("Rotate")

/** Mirrors the photo. */
object CropFlip : CropItem("Flip")

/** A square crop (the cover). */
object CropAspect1x1 : CropItem("Cover")

/** A 4:5 crop (a portrait post). */
object CropPortrait4x5 : CropItem("Post")

/** A 9:16 crop (a story). */
object CropStory9x16 : CropItem("Story")

/** A crop of [width]:[height], as its [label] says. */
class CropCustom(label: String, @DrawableRes icon: Int, val width: Int, val height: Int) : CropItem(label, icon)

typealias FreeCropOption = CropFreeform
typealias OriginalCropOption = CropReset
typealias RotateCropOption = CropRotate
typealias FlipCropOption = CropFlip
typealias CropRatio = CropCustom
typealias PortraitPostCropOption = CropPortrait4x5
typealias StoryCropOption = CropStory9x16
typealias CoverCropOption = CropAspect1x1

/** Told when the user picks a crop choice. */
interface CropListener {
    fun onCropSelected(item: CropItem) {}
}

