/*
 * Exports the shown image with the selection snapshot and overlay behind a loading state; a null
 * URI clears loading and reports error 1400 with CollectAlbumCoroutine for the format.
 */
package app.remove.ui

import android.graphics.Bitmap
import uievent.ExportedEvent
import uievent.LoadingEvent

internal suspend fun RemoveObjectViewModel.uploadImageCoroutine(format: ExportOption, overlay: Bitmap?) {
    setUiState(LoadingEvent(true))
    val current = bitmapFlow.value
    val items = selectionStore.snapshot()

    val uri = configStore.exportImage(current, items, format, overlay)

    if (uri == null) {
        setUiState(LoadingEvent(false))
        reportError(1400, CollectAlbumCoroutine(format))
    } else {
        setUiState(ExportedEvent(uri))
    }
}
