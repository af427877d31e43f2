package videoenhance

import android.content.ContentValues
import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import app.remove.core.RemoveService
import data.BackgroundDataSource
import database.TaskDao
import errors.ErrorState
import errors.TimeoutError
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EnhanceVideoTask
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.video.enhance.worker.EnhanceVideoUploadWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.LoadingDone
import state.LoadingMessage
import java.io.File
import java.io.IOException

/** What the enhancer screen shows besides its task: the error waiting for a retry. */
data class VideoEnhancerUiState(val error: ErrorState? = null)

/**
 * The enhancer screen's task: it is uploaded and processed by [EnhanceVideoUploadWorker] while its
 * row is followed here; once completed, its result is downloaded beside the video ([enhanceResult]).
 */
class VideoEnhancerViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
    private val removeService: RemoveService,
    private val dao: TaskDao,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    /** The task on screen, as it moves through its states; [stateFlow] holds the current one. */
    class TaskState(@JvmField val stateFlow: MutableStateFlow<EnhanceVideoTask?>) : Flow<EnhanceVideoTask?> by stateFlow

    val taskState = TaskState(MutableStateFlow(null))
    val uiState = MutableStateFlow(VideoEnhancerUiState())
    /** The downloaded result's path. */
    val enhanceResult = MutableStateFlow<String?>(null)
    private var followJob: Job? = null
    private var downloadJob: Job? = null

    private val task: EnhanceVideoTask get() = taskState.stateFlow.value!!

    fun setTask(task: EnhanceVideoTask) {
        taskState.stateFlow.value = task
    }

    fun setError(error: ErrorState) = uiState.update { it.copy(error = error) }

    /** Has the task uploaded and processed (once per task), and follows its row. */
    fun prepareUpload() {
        uiState.update { it.copy(error = null) }
        val id = task.taskId
        EnhanceVideoUploadWorker.enqueue(context, id)
        followJob?.cancel()
        followJob = viewModelScope.launch {
            dao.observe().flowOn(Dispatchers.IO).collect { tasks ->
                val row = tasks.find { it.taskId == id } ?: return@collect
                setTask(row)
                if (row.status == EnhanceVideoTask.STATUS_FAILED) setError(ProcessingError())
            }
        }
    }

    /** Shows the result of the completed task, downloading it first if it isn't on disk yet. */
    fun handleCompletedTask() {
        uiState.update { it.copy(error = null) }
        val task = task
        if (task.isResultVideoDownloaded) {
            enhanceResult.value = task.resultPath
            return
        }
        if (downloadJob?.isActive == true) return
        downloadJob = viewModelScope.launch {
            loadingState.emit(LoadingMessage(R.string.video_enhancer_downloading))
            try {
                removeService.api.download(task.downloadSignedUrl!!, File(task.resultPath!!))
                enhanceResult.value = task.resultPath
            } catch (e: IOException) {
                setError(TimeoutError())
            }
            loadingState.emit(LoadingDone)
        }
    }

    /** Copies the downloaded result into the gallery's videos; whether it was saved. */
    suspend fun saveResult(): Boolean {
        val path = enhanceResult.value ?: return false
        return withContext(Dispatchers.IO) {
            val values = ContentValues().apply {
                put(MediaStore.Video.Media.DISPLAY_NAME, File(path).name)
                put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
                put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + ImageRepository.ALBUM)
            }
            val resolver = context.contentResolver
            val uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            uri != null && resolver.openOutputStream(uri)?.use { out -> File(path).inputStream().use { it.copyTo(out) } } != null
        }
    }
}

class ProcessingError : ErrorState(state.ErrorType.API)

class UploadError : ErrorState(state.ErrorType.API)
