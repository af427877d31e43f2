package tracking

/** The backdrop the passport editor renders its photos on. */
fun interface BackgroundCallbacks {
    /** The backdrop's colour, as an ARGB int. */
    fun backdropColor(): Int
}
