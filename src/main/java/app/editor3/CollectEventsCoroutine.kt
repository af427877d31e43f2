/*
 * Passes each image from imageFlow to RemoveWireBitmapUpdate; collectLatest cancels an unfinished
 * update once a newer image arrives.
 */
package app.editor3

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.editor.remvovewire.RemoveWireTextActivity

suspend fun CollectEventsCoroutine(activity: RemoveWireTextActivity) {
    with(activity.viewModel.imageFlow) {
        collectLatest { event -> RemoveWireBitmapUpdate(activity, null).invoke(event, null) }
    }
}
