/*
 * Writes a fixed update into an editor state builder: the held UI state becomes current and the
 * previous state is cleared, while the kind picks the animate and visible flags.
 */
package animation

import di.EditorStateBuilder

class StateUpdateApplier(
    val value: EditorUiState,
    val kind: Int,
) : Function1<EditorStateBuilder, Unit> {
    /**
     * Kind 0 sets both flags false, kind 2 shows the state without animation, and kind 1 and all
     * other kinds set both flags true.
     */
    fun applyUpdate(builder: EditorStateBuilder) {
        when (kind) {
            0 -> {
                builder.uiState = value
                builder.previous = null
                builder.animate = false
                builder.visible = false
            }
            1 -> {
                builder.uiState = value
                builder.previous = null
                builder.animate = true
                builder.visible = true
            }
            2 -> {
                builder.uiState = value
                builder.previous = null
                builder.animate = false
                builder.visible = true
            }
            else -> {
                builder.uiState = value
                builder.previous = null
                builder.animate = true
                builder.visible = true
            }
        }
    }

    override fun invoke(p1: EditorStateBuilder): Unit = applyUpdate(p1)
}
