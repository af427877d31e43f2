/*
 * Backs the trim editor. loadVideo copies a picked video into the cache and records its path.
 * createTask then cuts the kept range from that copy into a new file, sends it to the backend as a
 * task and stores the returned task through the DAO. Loading, done and error states go out through
 * loadingState. createTask returns null until a load has succeeded.
 */
package videoenhance

import android.content.Context
import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.media.MediaMuxer
import android.net.Uri
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import app.remove.core.RemoveService
import data.BackgroundDataSource
import database.TaskDao
import database.TaskDatabase
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import prefs.PremiumStatus
import state.ErrorType
import state.LoadingDone
import state.LoadingError
import state.LoadingMessage
import utils.AppUtils
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer

/** The trim editor's video, copied into the cache, and the enhancement task made of the part kept. */
class EditorViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
    private val removeService: RemoveService,
    private val dao: TaskDao,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    /**
     * Set only after a full copy; the editor's click handler checks it before processing.
     */
    var videoPath: String? = null
        private set

    fun setLoading(loading: Boolean) {
        // tryEmit does not suspend, so non-suspending callers such as onAdNotWatched can use it.
        loadingState.tryEmit(if (loading) LoadingMessage(R.string.video_enhancer_creating) else LoadingDone)
    }

    fun onAdNotWatched() = setLoading(false)

    /** Copies the video at [uri] into the cache; its path and length in ms, null if unreadable. */
    suspend fun loadVideo(uri: Uri): Pair<String, Long>? = withContext(Dispatchers.IO) {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, uri)
            // A missing or non-numeric duration returns null before any file is written.
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: return@withContext null
            // Every picked video reuses this cache name and overwrites the previous copy.
            val file = File(context.cacheDir, SOURCE_NAME)
            // A null stream from the resolver also returns null and leaves videoPath unchanged.
            context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return@withContext null
            videoPath = file.path
            file.path to duration
        } catch (e: RuntimeException) {
            null
        } catch (e: IOException) {
            null
        } finally {
            // Runs on every path, including the early null returns.
            retriever.release()
        }
    }

    /**
     * Cuts [startMs]..[endMs] out of the video and creates the backend task for it (2K for premium
     * users, else FHD), keeping its row.
     */
    suspend fun createTask(startMs: Long, endMs: Long): EnhanceVideoTask? {
        val source = videoPath ?: return null
        // Offline fails before the loading message appears, so there is nothing to clear.
        if (!AppUtils.isNetworkAvailable(context)) {
            loadingState.emit(LoadingError(ErrorType.NETWORK))
            return null
        }
        setLoading(true)
        // Clips are named by the current time in milliseconds, so earlier clips stay in the task
        // video directory.
        val path = File(TaskDatabase.videoDir(context), "clip-${System.currentTimeMillis()}.mp4").path
        try {
            withContext(Dispatchers.IO) { trim(source, path, startMs, endMs) }
        } catch (e: RuntimeException) {
            loadingState.emit(LoadingError(ErrorType.UNKNOWN))
            return null
        } catch (e: IOException) {
            loadingState.emit(LoadingError(ErrorType.UNKNOWN))
            return null
        }
        return try {
            // Only an IOException from the request or the DAO save becomes an API error.
            val task = removeService.api.createTask(if (PremiumStatus.isPremium()) "2K" else "FHD", path)
            withContext(Dispatchers.IO) { dao.upsert(task) }
            loadingState.emit(LoadingDone)
            task
        } catch (e: IOException) {
            loadingState.emit(LoadingError(ErrorType.API))
            null
        }
    }

    /** Writes the samples of every track of [source] from [startMs] to [endMs] into the MP4 [target], their times moved to start at 0. */
    private fun trim(source: String, target: String, startMs: Long, endMs: Long) {
        val extractor = MediaExtractor()
        extractor.setDataSource(source)
        val muxer = MediaMuxer(target, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
        try {
            // Every track is selected and added in index order, so the muxer track for extractor
            // track i sits at position i.
            val tracks = (0 until extractor.trackCount).map {
                extractor.selectTrack(it)
                muxer.addTrack(extractor.getTrackFormat(it))
            }
            muxer.start()
            // Times are in microseconds. Seeking to the previous sync sample can start the clip
            // before startMs.
            extractor.seekTo(startMs * 1000, MediaExtractor.SEEK_TO_PREVIOUS_SYNC)
            // A 4 MiB buffer that each sample read must fit into.
            val buffer = ByteBuffer.allocate(4 shl 20)
            val info = MediaCodec.BufferInfo()
            while (true) {
                val size = extractor.readSampleData(buffer, 0)
                // The first sample past endMs ends the loop and is not written.
                if (size < 0 || extractor.sampleTime > endMs * 1000) break
                // Earlier samples are clamped to 0. With startMs 5000, a sample at 5,300,000 µs is
                // written at 300,000 µs.
                info.set(0, size, maxOf(0L, extractor.sampleTime - startMs * 1000), extractor.sampleFlags)
                muxer.writeSampleData(tracks[extractor.sampleTrackIndex], buffer, info)
                extractor.advance()
            }
            muxer.stop()
        } finally {
            muxer.release()
            extractor.release()
        }
    }

    companion object {
        /** The picked video's copy, in the cache. */
        const val SOURCE_NAME = "enhance_source.mp4"
    }
}
