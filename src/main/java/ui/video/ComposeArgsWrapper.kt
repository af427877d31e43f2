/*
 * Holds the arguments for one of three composables and draws it in render: kinds 0 and 1 share one
 * task composable, kinds 2 and 3 another, and any other kind draws a content state.
 */
package ui.video

import androidx.compose.runtime.Composable

import ixvelio.app.remove.network.model.EnhanceVideoTask

import state.ContentState

class ComposeArgsWrapper private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val subject: Any?,
    private val flags: Int,
) {
    /**
     * Fixes kind 4, which render sends to the else branch.
     */
    constructor(state: ContentState, enabled: Boolean, flags: Int) : this(4, enabled, state, flags)

    /**
     * The caller supplies kind and must pass 0 to 3, or render would cast the task to
     * ContentState.
     */
    constructor(enabled: Boolean, task: EnhanceVideoTask, flags: Int, kind: Int) : this(kind, enabled, task, flags)

    @Composable
    fun render() = when (kind) {
        0, 1 -> com.bumptech.glide.c_2.A(enabled, subject as EnhanceVideoTask)
        2, 3 -> com.bumptech.glide.c_2.B(enabled, subject as EnhanceVideoTask)
        else -> com.bumptech.glide.f_2.j(subject as ContentState, enabled)
    }
}
