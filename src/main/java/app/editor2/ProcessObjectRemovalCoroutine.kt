/*
 * Prepares an image for object removal. It writes a JPEG copy of the URI's image to the process
 * file path, then loads the image into bitmapHandler at the removal dimension. LoadingEvent comes
 * first, and ObjectRemovalEvent or ErrorEvent comes last.
 */
package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import events.ErrorEvent
import events.LoadingEvent
import events.ObjectRemovalEvent
import java.io.File
import timber.log.Timber

suspend fun PremiumViewModel.processObjectRemoval(uri: Uri) {
	channelRequest.send(LoadingEvent)
	try {
		val e = "Processing gallery bitmap with presets ${AppConfigProvider.presets()} started"
		Timber.tag("LogService").d(e)
		ImageRepository.saveBitmapToFile(uri, Int.Companion.MAX_VALUE, File(ImageRepository.processFilePath()), Bitmap.CompressFormat.JPEG, false)
		val sizeAsKByte = AppConfigProvider.removalDimension()
		// A false result is only logged, so ObjectRemovalEvent is still sent; only a thrown
		// exception yields ErrorEvent.
		if (!ImageRepository.initProcessBitmap(bitmapHandler, uri, sizeAsKByte, ImageRepository.processOptions())) {
			val e = Throwable("Cannot init process bitmap for remove object with uri: ${uri.path}")
			Timber.e(e)
		}
		channelRequest.send(ObjectRemovalEvent)
	} catch (e: Exception) {
		channelRequest.send(ErrorEvent)
	}
}
