/*
 * Resets an editor state builder from its controller, clearing the pending flag in every case.
 */
package animation

import di.EditorStateBuilder

class UpdateApplier(
    val controller: EditorController,
    val kind: Int,
) : Function1<EditorStateBuilder, Unit> {
    /**
     * Kind 0 restores the initial content and clears modified; other kinds take the engine's
     * current content and leave modified untouched.
     */
    fun applyUpdate(builder: EditorStateBuilder) {
        when (kind) {
            0 -> {
                builder.content = controller.initialState.content
                builder.pending = false
                builder.modified = false
            }
            else -> {
                builder.content = controller.engine.currentContent()
                builder.pending = false
            }
        }
    }

    override fun invoke(p1: EditorStateBuilder): Unit = applyUpdate(p1)
}
