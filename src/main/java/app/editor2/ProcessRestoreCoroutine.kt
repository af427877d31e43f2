/*
 * Loads the image at a URI into bitmapHandler for restoring, sending LoadingEvent and then
 * RestoreEvent or ErrorEvent.
 */
package app.editor2

import android.net.Uri
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import events.ErrorEvent
import events.LoadingEvent
import events.RestoreEvent
import prefs.PremiumStatus
import timber.log.Timber

suspend fun PremiumViewModel.processRestore(uri: Uri) {
	channelRequest.send(LoadingEvent)
	try {
		// Premium status is read on every call, and it picks between the two dimensions of the
		// restore config.
		val sizeAsKByte = if (PremiumStatus.isPremium()) {
			AppConfigProvider.restoreConfig().premiumDimension
		} else {
			AppConfigProvider.restoreConfig().freeDimension
		}
		// A false result is only logged, and RestoreEvent still follows.
		if (!ImageRepository.initProcessBitmap(bitmapHandler, uri, sizeAsKByte, ImageRepository.processOptions())) {
			val e = Throwable("Cannot init process bitmap for Restore with uri: ${uri.path}")
			Timber.e(e)
		}
		channelRequest.send(RestoreEvent)
	} catch (e: Exception) {
		channelRequest.send(ErrorEvent)
	}
}
