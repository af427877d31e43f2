/*
 * A callback that does nothing when invoked, whatever kind it was built with.
 */
package app.editor.callbacks

class NoOpCallback(kind: Int) : () -> Unit {
    override fun invoke() {
        // no-op
    }

    companion object {
        val NO_OP = NoOpCallback(0)
        val NO_OP_ALT = NoOpCallback(1)
    }
}
