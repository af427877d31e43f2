/*
 * Turns scroll deltas into remaining-distance updates: each call subtracts the delta from the
 * shared FloatRef and passes the new value to the callback. Both kind values take the same path.
 */
package compose.scroll.snap

import kotlin.jvm.internal.Ref

class ScrollDeltaListener(private val valueHolder: Ref.FloatRef, private val callback: (Float) -> Unit, private val kind: Int) :
    Function1<Float, Unit> {

    fun applyDelta(scrollBy: Float) {
        when (kind) {
            0 -> {
                valueHolder.element -= scrollBy
                callback.invoke(valueHolder.element)
            }
            else -> {
                valueHolder.element -= scrollBy
                callback.invoke(valueHolder.element)
            }
        }
    }

    override fun invoke(delta: Float) {
        when (kind) {
            0 -> applyDelta(delta)
            else -> applyDelta(delta)
        }
    }
}
