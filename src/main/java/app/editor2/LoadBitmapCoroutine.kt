/*
 * Loads the image at a URI into the view model's bitmapHandler, sending LoadingEvent first and
 * then LoadedEvent or ErrorEvent on channelRequest.
 */
package app.editor2

import android.net.Uri
import app.remove.core.ImageRepository
import events.ErrorEvent
import events.LoadedEvent
import events.LoadingEvent

suspend fun PremiumViewModel.loadBitmap(uri: Uri) {
    channelRequest.send(LoadingEvent)
    val sizeAsKByte = 5500
    try {
        // LoadedEvent follows whenever this call returns without throwing, whatever Boolean it
        // returns.
        ImageRepository.initProcessBitmap(bitmapHandler, uri, sizeAsKByte, ImageRepository.processOptions())
        channelRequest.send(LoadedEvent)
    } catch (e: Exception) {
        channelRequest.send(ErrorEvent)
    }
}
