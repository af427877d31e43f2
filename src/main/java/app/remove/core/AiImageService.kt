package app.remove.core

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import analytics.Analytics
import data.BackgroundDataSource
import io.DialogUtils
import ixvelio.app.remove.network.model.DetectObjectModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The backend's image calls: object detection and face enhance, and the sizes they work at. */
class AiImageService(val imageRepository: ImageRepository, private val dataSource: BackgroundDataSource) {
    /** The longest side a photo is enhanced at. */
    val maxSize = 2048

    /** The longest side of the photo shown while editing. */
    val previewSize = 1024

    var targetSize = previewSize

    /** The backend client. */
    val store: BackgroundDataSource get() = dataSource

    val context: Context get() = DialogUtils.preferences()

    /** The objects found in [bitmap], largest first; [requestTime] (epoch ms) times the scan. */
    suspend fun detectObjects(bitmap: Bitmap, requestTime: Double): List<DetectObjectModel> {
        val response = withContext(Dispatchers.IO) { dataSource.detectObjects(bitmap) }
        val duration = "%.1f".format((System.currentTimeMillis() - requestTime) / 1000)
        Analytics.getInstance().logEvent("REMOVE_OBJECT_SCAN_OBJECTS", Bundle().apply {
            putString("session_id", response.sessionId.orEmpty())
            putString("duration", duration)
        })
        return response.objects.orEmpty()
    }
}
