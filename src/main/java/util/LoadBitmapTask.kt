package util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Reads the bitmap that [path] shows: the image file itself, or the first frame of a video. Null when
 * neither can be read. The continuation argument is the suspend lambda's, unused.
 */
class LoadBitmapTask(private val path: String, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Bitmap? {
    override suspend fun invoke(scope: CoroutineScope): Bitmap? = BitmapFactory.decodeFile(path) ?: runCatching {
        MediaMetadataRetriever().run {
            try {
                setDataSource(path)
                getFrameAtTime(0)
            } finally {
                release()
            }
        }
    }.getOrNull()
}
