package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import events.ErrorEvent
import events.LoadingEvent
import events.WireRemovalEvent
import java.io.File

/**
 * Same steps as object removal; only the log message and WireRemovalEvent differ.
 */
suspend fun PremiumViewModel.processWireRemoval(uri: Uri) {
	channelRequest.c(LoadingEvent)
	try {
		val e = "Processing gallery bitmap with presets ${AppConfigProvider.presets()} started"
		val logger = du.c_2.a
		logger.i("LogService")
		logger.a(e)
		// The JPEG copy at the process file uses Int.MAX_VALUE as size, before loading at the
		// removal dimension.
		ImageRepository.saveBitmapToFile(uri, Int.Companion.MAX_VALUE, File(ImageRepository.processFilePath()), Bitmap.CompressFormat.JPEG, false)
		val sizeAsKByte = AppConfigProvider.removalDimension()
		if (!ImageRepository.initProcessBitmap(bitmapHandler, uri, sizeAsKByte, ImageRepository.processOptions())) {
			val e = Throwable("Cannot init process bitmap for remove wire with uri: ${uri.path}")
			logger.f(e)
		}
		channelRequest.c(WireRemovalEvent)
	} catch (e: Exception) {
		channelRequest.c(ErrorEvent)
	}
}
