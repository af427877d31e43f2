package videoenhance

import android.content.Context
import android.media.MediaMetadataRetriever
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

/** The trim editor's video, copied into the app's video folder, and the enhancement task made of it. */
class EditorViewModel(
  imageRepository: ImageRepository,
  subscriptionRepository: SubscriptionRepository,
  context: Context,
  backgroundDataSource: BackgroundDataSource,
  private val removeService: RemoveService,
  private val dao: TaskDao,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
  var videoPath: String? = null
    private set

  fun setLoading(loading: Boolean) {
    loadingState.tryEmit(if (loading) LoadingMessage(R.string.video_enhancer_creating) else LoadingDone)
  }

  fun onAdNotWatched() = setLoading(false)

  /** Copies the video at [uri] into the app's video folder; its path and length in ms, null if unreadable. */
  suspend fun loadVideo(uri: Uri): Pair<String, Long>? = withContext(Dispatchers.IO) {
    val retriever = MediaMetadataRetriever()
    try {
      retriever.setDataSource(context, uri)
      val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: return@withContext null
      val file = File(TaskDatabase.videoDir(context), "clip-${System.currentTimeMillis()}.mp4")
      context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } } ?: return@withContext null
      videoPath = file.path
      file.path to duration
    } catch (e: RuntimeException) {
      null
    } catch (e: IOException) {
      null
    } finally {
      retriever.release()
    }
  }

  /** Creates the backend task for the video (2K for premium users, else FHD) and keeps its row. */
  suspend fun createTask(): EnhanceVideoTask? {
    val path = videoPath ?: return null
    if (!AppUtils.isNetworkAvailable(context)) {
      loadingState.emit(LoadingError(ErrorType.NETWORK))
      return null
    }
    setLoading(true)
    return try {
      val task = removeService.api.createTask(if (PremiumStatus.isPremium()) "2K" else "FHD", path)
      withContext(Dispatchers.IO) { dao.upsert(task) }
      loadingState.emit(LoadingDone)
      task
    } catch (e: IOException) {
      loadingState.emit(LoadingError(ErrorType.API))
      null
    }
  }
}
