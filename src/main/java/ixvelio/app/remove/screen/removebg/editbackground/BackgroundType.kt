package ixvelio.app.remove.screen.removebg.editbackground

import ixvelio.app.remove.data.PhotoBackground

/** A category of the background list: plain colours, or photos (uploaded or from the server). */
sealed interface BackgroundType {
    val name: String

    fun title(): String = name

    sealed interface Color : BackgroundType {
        val colors: List<String>
    }

    sealed interface Photo : BackgroundType {
        val photos: List<PhotoBackground>

        /** The upload category, whose list starts with the photo picker. */
        val canPickPhoto: Boolean
    }
}

/** The colour category: hex colours, "#00000000" being transparent. */
data class ColorBackgroundType(override val name: String, override val colors: List<String>) : BackgroundType.Color

/** A photo category; [isPlaceHolder] marks the upload category, which has no photos of its own. */
data class PhotoBackgroundType(
    override val name: String,
    override val photos: List<PhotoBackground>,
    val isPlaceHolder: Boolean,
) : BackgroundType.Photo {
    override val canPickPhoto: Boolean get() = isPlaceHolder
}
