/*
 * Prepares an image for text removal. It saves a JPEG copy to the process file path, then loads
 * the image into bitmapHandler at the removal dimension. The caller learns the outcome through
 * LoadingEvent, then TextRemovalEvent or ErrorEvent.
 */
package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import events.ErrorEvent
import events.LoadingEvent
import events.TextRemovalEvent
import java.io.File
import timber.log.Timber

suspend fun PremiumViewModel.processTextRemoval(uri: Uri) {
	channelRequest.send(LoadingEvent)
	try {
		val e = "Processing gallery bitmap with presets ${AppConfigProvider.presets()} started"
		Timber.tag("LogService").d(e)
		// The copy is written before initProcessBitmap runs, so it stays on disk even if that load
		// later fails or throws.
		ImageRepository.saveBitmapToFile(uri, Int.Companion.MAX_VALUE, File(ImageRepository.processFilePath()), Bitmap.CompressFormat.JPEG, false)
		val sizeAsKByte = AppConfigProvider.removalDimension()
		// A false result is only logged, and TextRemovalEvent is still sent.
		if (!ImageRepository.initProcessBitmap(bitmapHandler, uri, sizeAsKByte, ImageRepository.processOptions())) {
			val e = Throwable("Cannot init process bitmap for remove text with uri: ${uri.path}")
			Timber.e(e)
		}
		channelRequest.send(TextRemovalEvent)
	} catch (e: Exception) {
		channelRequest.send(ErrorEvent)
	}
}
