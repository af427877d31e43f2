package mediainfo

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

/** The length in ms of the video at [uri]; 0 when it can't be read. */
fun readDurationMs(context: Context, uri: Uri): Long {
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(context, uri)
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
    } catch (e: RuntimeException) {
        0L
    } finally {
        retriever.release()
    }
}
