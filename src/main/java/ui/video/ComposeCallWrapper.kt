/*
 * Chooses by kind what to draw: kind 0 draws the task list for a view model, and any other kind
 * draws one task item with value.
 */
package ui.video

import androidx.compose.runtime.Composable

import ixvelio.app.remove.network.model.EnhanceVideoTask

class ComposeCallWrapper(
    private val value: Int,
    private val flags: Int,
    private val kind: Int,
    private val target: Any?,
) {
    @Composable
    fun renderContent() = when (kind) {
        0 -> EnhanceVideoTaskList(target as EnhanceVideoViewModel)
        else -> EnhanceVideoTaskItem(target as EnhanceVideoTask, value)
    }
}
