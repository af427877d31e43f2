/*
 * Loads the image at a path through the view model's Coil loader as a software bitmap at exactly
 * the requested size, and suspends until the load finishes.
 */
package app.editor.coroutine

import coil.request.ImageRequest
import coil.size.Precision

internal suspend fun enqueueRequest(viewModel: FaceMaskViewModel, path: String) {
    val requestManager = viewModel.imageLoader
    val context = viewModel.appContext
    val builder = ImageRequest.Builder(context)
    builder.data(path)
    builder.allowHardware(false)
    builder.precision(Precision.EXACT)
    requestManager.execute(builder.build())
}
