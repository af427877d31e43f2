/*
 * Builds a face-mask result for the face whose id matches the holder's. It finds that face's
 * response, loads the thumbnail at the selected index as a bitmap, then composes the result from
 * the response box and the bitmap's width and height. isProcessing is set to true first and false
 * last. A result path is emitted only when the bitmap loads.
 */
package app.editor.coroutine

import ixvelio.app.remove.network.model.AdditionFaceResponse

internal suspend fun faceMaskCoroutine(viewModel: FaceMaskViewModel, faceIdHolder: FaceIdHolder) {
    viewModel.isProcessing.emit(true)
    var item: AdditionFaceResponse? = null
    for (faceMaskItem in viewModel.faceResponses) {
        if (faceIdHolder.faceId == faceMaskItem.faceId) {
            item = faceMaskItem
            break
        }
    }
    if (item == null) {
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
    // A null faces list counts as empty, so indexing it throws IndexOutOfBoundsException.
    val faceThumbnail = (item.faces ?: emptyList()).get(viewModel.selectedFaceIndex)
    val bitmapStr = FaceMaskViewModel.loadBitmap(viewModel, faceThumbnail)
    if (bitmapStr != null) {
        viewModel.resultPath.emit(
            viewModel.faceComposer.compose(
                viewModel.sourceName ?: "",
                bitmapStr,
                (item.box ?: emptyList()).toList(),
                viewModel.composeOptions,
                bitmapStr.width,
                bitmapStr.height
            )
        )
    }
    viewModel.isProcessing.emit(false)
}
