package quality

/** The size a composed mask is made at: HIGH caps its longest side at [maxSize]. */
enum class ImageQuality(@JvmField val maxSize: Int) {
    DEFAULT(Int.MAX_VALUE),
    HIGH(2048),
}
