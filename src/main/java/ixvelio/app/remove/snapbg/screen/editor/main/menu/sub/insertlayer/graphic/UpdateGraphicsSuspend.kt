package ixvelio.app.remove.snapbg.screen.editor.main.menu.sub.insertlayer.graphic

import common.Extensions
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.snapbg.data.editor.ImageGraphicCategory

// Loads the graphics catalogue and publishes it, or reports the failure
suspend fun updateGraphicsSuspend(viewModel: GraphicCategoryViewModel) {
    // Only Success and Error are handled. Any other result leaves the state unchanged.
    val result = Extensions.safeCall { loadGraphicsJsonSuspend(viewModel) }
    if (result is CustomResult.Success) {
        // The cast is unchecked. Element types are not verified here, so a wrong element fails
        // only when read.
        @Suppress("UNCHECKED_CAST")
        viewModel.state3.update { result.data as List<ImageGraphicCategory> }
    } else if (result is CustomResult.Error) {
        viewModel.postCustomError(result)
    }
}
