package ui.video

/**
 * A no-argument callback that does nothing, with Empty as a shared instance.
 */
class EmptyAction : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val Empty = EmptyAction()
    }
}
