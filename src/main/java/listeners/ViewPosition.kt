package listeners

/** Where an overlay panel sits, so that it slides in from that edge. */
interface ViewPosition {
    val fromTop: Boolean
}

/** The editors' overlay panels: at the top or at the bottom of the screen. */
enum class OverlayPanel(override val fromTop: Boolean) : ViewPosition {
    TOP(true),
    BOTTOM(false),
}
