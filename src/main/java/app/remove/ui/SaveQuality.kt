package app.remove.ui

/** How a result is saved to the gallery: as a JPEG, or at BEST quality as a lossless PNG. */
enum class SaveQuality {
    NORMAL,
    BEST,
}
