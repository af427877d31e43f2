package numberutils

fun Int.clamp(min: Float, max: Float): Float = toFloat().coerceIn(min, max)

fun Float.clamp(min: Float, max: Float): Float = coerceIn(min, max)

/** "#RRGGBB" of a colour int, alpha left out. */
fun Int.toColorHex(): String = String.format("#%06X", this and 0xFFFFFF)
