/*
 * Returns the owner's editor engine when invoked, whatever the kind.
 */
package animation

import di.EditorEngine

class InfoSupplier(
    val owner: EditorController,
    val kind: Int,
) : Function0<EditorEngine> {
    override fun invoke(): EditorEngine = when (kind) {
        0 -> owner.engine
        else -> owner.engine
    }
}
