package app.editor2

import android.graphics.Bitmap
import android.net.Uri
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import events.ErrorEvent
import events.LoadingEvent
import events.ObjectRemovalEvent
import java.io.File

suspend fun PremiumViewModel.processObjectRemoval(uri: Uri) {
	channelRequest.c(LoadingEvent)
	try {
		val e = "Processing gallery bitmap with presets ${AppConfigProvider.presets()} started"
		du.c_2.a.i("LogService")
		du.c_2.a.a(e)
		// The image is first written as JPEG to the process file with Int.MAX_VALUE as its size,
		// then loaded below at the removal dimension.
		ImageRepository.saveBitmapToFile(uri, Int.Companion.MAX_VALUE, File(ImageRepository.processFilePath()), Bitmap.CompressFormat.JPEG, false)
		val sizeAsKByte = AppConfigProvider.removalDimension()
		if (!ImageRepository.initProcessBitmap(bitmapHandler, uri, sizeAsKByte, ImageRepository.processOptions())) {
			val e = Throwable("Cannot init process bitmap for remove object with uri: ${uri.path}")
			du.c_2.a.f(e)
		}
		channelRequest.c(ObjectRemovalEvent)
	} catch (e: Exception) {
		channelRequest.c(ErrorEvent)
	}
}
