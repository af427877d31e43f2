/*
 * Fetches the graphics catalogue on Dispatchers.IO inside Extensions.safeCall. On success it
 * replaces state3 with the category list, and on error it posts the CustomResult to the view
 * model. UpdateGraphicsSuspend wraps this as a suspend lambda that takes a scope.
 */
package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import common.Extensions
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory

// Loads the graphics catalogue and publishes it, or reports the failure
suspend fun updateGraphicsSuspend(viewModel: GraphicCategoryViewModel) {
    val result = Extensions.safeCall { withContext(Dispatchers.IO) { loadGraphicsJsonSuspend(viewModel) } }
    // Any result other than Success or Error is dropped, and state3 stays as it was.
    if (result is CustomResult.Success) {
        // The cast does not check element types, so a list of another type fails only when an
        // element is read.
        @Suppress("UNCHECKED_CAST")
        viewModel.state3.update { result.data as List<ImageGraphicCategory> }
    } else if (result is CustomResult.Error) {
        viewModel.postCustomError(result)
    }
}

/** The view model's start-up job: [updateGraphicsSuspend] on its scope. */
class UpdateGraphicsSuspend(
    private val viewModel: GraphicCategoryViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = updateGraphicsSuspend(viewModel)
}
