package editing

import quality.ImageQuality

/** The size a result is exported at: BEST keeps the photo's own size, NORMAL caps it. */
enum class ExportQuality(val imageQuality: ImageQuality) {
    NORMAL(ImageQuality.HIGH),
    BEST(ImageQuality.DEFAULT),
}
