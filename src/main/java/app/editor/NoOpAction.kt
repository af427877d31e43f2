/*
 * A callable that ignores its kind, so both shared instances behave the same.
 */
package app.editor

// () -> Unit that does nothing.
class NoOpAction(@Suppress("UNUSED_PARAMETER") kind: Int) : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val NOOP_FIRST = NoOpAction(0)
        val NOOP_SECOND = NoOpAction(1)
    }
}
