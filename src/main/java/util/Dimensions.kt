package util

/** This many dp in pixels on this screen. */
fun Float.dpToPx(): Int = dimension.dpToPx(this)
