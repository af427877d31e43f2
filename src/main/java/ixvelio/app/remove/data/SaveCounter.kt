package ixvelio.app.remove.data

/** How many results of each tool were saved today. */
data class SaveCounter(
    val removeObject: Int = 0,
    val enhanceImage: Int = 0,
    val restyle: Int = 0,
    val anime: Int = 0,
    val removeBackground: Int = 0,
    val skyWizard: Int = 0,
    val restoration: Int = 0,
    val norviTra: Int = 0,
    val editor: Int = 0,
    val snapBg: Int? = null,
    val enhanceVideo: Int? = null,
    val editorPreview: Int? = null,
)
