/*
 * Loads the image at a URI into bitmapHandler at the premium or free remove-background dimension.
 * Once that succeeds, it stores the URI string in preferences under EDITING_PHOTO_URI.
 */
package app.editor2

import android.net.Uri
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import events.ErrorEvent
import events.LoadingEvent
import events.UriSavedEvent
import prefs.PremiumStatus
import ixvelio.app.remove.IxveLioApplication
import timber.log.Timber

suspend fun PremiumViewModel.saveEditingUri(uri: Uri) {
	channelRequest.send(LoadingEvent)
	try {
		val dimension = if (PremiumStatus.isPremium()) {
			AppConfigProvider.removeBgConfig().premiumDimension
		} else {
			AppConfigProvider.removeBgConfig().freeDimension
		}
		// A false result sends ErrorEvent and returns, so UriSavedEvent is not sent and the URI is
		// not stored.
		if (!ImageRepository.initProcessBitmap(bitmapHandler, uri, dimension, ImageRepository.processOptions())) {
			val e = Throwable("Cannot init process bitmap for RemoveBg with uri: ${uri.path}")
			Timber.e(e)
			channelRequest.send(ErrorEvent)
			return
		}
		channelRequest.send(UriSavedEvent)
	} catch (e: Exception) {
		channelRequest.send(ErrorEvent)
		return
	}
	// This runs only after UriSavedEvent was sent, so a failure here delivers ErrorEvent after it.
	try {
		val uriString = uri.toString()
		PremiumStatus.putString(IxveLioApplication.appContext(), "EDITING_PHOTO_URI", uriString)
	} catch (e: Exception) {
		channelRequest.send(ErrorEvent)
	}
}
