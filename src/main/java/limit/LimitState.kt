package limit

/** A number for each tool: its daily limit, or what is left of it today; null means no limit. */
data class LimitState @JvmOverloads constructor(
    val removeObject: Int? = null,
    val enhanceImage: Int? = null,
    val restyle: Int? = null,
    val anime: Int? = null,
    val removeBackground: Int? = null,
    val skyWizard: Int? = null,
    val restoration: Int? = null,
    val norviTra: Int? = null,
    val editor: Int? = null,
    val snapBg: Int? = null,
    val enhanceVideo: Int? = null,
    val editorPreview: Int? = null,
) {
    /** What is left for the tool with service id [tool]; null where it has no limit. */
    fun remaining(tool: String): Int? = when (tool) {
        "remove_object", "remove_text", "remove_wire" -> removeObject
        "enhance_image" -> enhanceImage
        "restyle" -> restyle
        "anime" -> anime
        "remove_background" -> removeBackground
        "sky_wizard" -> skyWizard
        "restoration" -> restoration
        "passport_maker" -> norviTra
        "editor" -> editor
        "snap_bg" -> snapBg
        "enhance_video" -> enhanceVideo
        "editor_preview" -> editorPreview
        else -> null
    }
}
