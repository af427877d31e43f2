/*
 * A (Float) -> Unit that ignores its argument; NO_OP is the shared instance used when no update
 * listener is wanted.
 */
package compose.scroll.snap

class IgnoreFloat(private val arity: Int) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // no-op
    }

    companion object {
        val NO_OP: (Float) -> Unit = IgnoreFloat(1)
    }
}
