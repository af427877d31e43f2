/*
 * A function object whose kind picks its result: 0 yields Unit, and any other kind a new HomeModel
 * on each call.
 */
package removebg.editor

import app.home.HomeModel

internal class EmptyLambda(private val kind: Int) : () -> Any {
    override fun invoke(): Any {
        return when (kind) {
            0 -> Unit
            else -> HomeModel()
        }
    }

    companion object {
        val UNIT_INSTANCE = EmptyLambda(0)
        val OBJECT_FACTORY = EmptyLambda(1)
    }
}
