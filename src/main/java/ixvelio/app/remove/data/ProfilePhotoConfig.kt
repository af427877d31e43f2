package ixvelio.app.remove.data

/**
 * The profile / ID photo tool's choices from the app config: the background [colors] (hex), the
 * print [ratios], and an optional [dimension] that an export is scaled to instead of its print size.
 */
data class ProfilePhotoConfig(
    val colors: List<String>? = null,
    val ratios: List<ProfilePhotoRatio>? = null,
    val dimension: Int? = null,
) {
    /** A print size, such as 3.5 x 4.5 cm; width and height are kept as the config writes them. */
    data class ProfilePhotoRatio(val width: String, val height: String, val unit: String) {
        val text: String get() = "$width x $height $unit"
    }
}
