/*
 * Loads a task's origin image on Dispatchers.IO and stores it in a Compose state.
 */
package ui.video

import android.graphics.Bitmap

import androidx.compose.runtime.MutableState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ixvelio.app.remove.network.model.EnhanceVideoTask

import util.LoadBitmapTask

class OriginBitmapLoader(
    private val task: EnhanceVideoTask,
    private val stateHolder: MutableState<Bitmap?>,
) {
    suspend fun load() {
        val bitmap = task.originPath?.let { path ->
            withContext(Dispatchers.IO, LoadBitmapTask(path, null))
        }
        // When the task has no originPath, null is written, replacing any earlier bitmap.
        stateHolder.value = bitmap
    }
}
