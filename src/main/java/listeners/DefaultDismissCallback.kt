package listeners

/** The dismiss callback of an overlay that needs nothing done when it closes by itself. */
object DefaultDismissCallback : () -> Unit {
    override fun invoke() = Unit
}
