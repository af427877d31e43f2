package removebg.editor

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.editor2.BaseEditorViewModel
import app.remove.core.BackgroundRemovalRepository
import app.remove.core.ImageRepository
import app.util.NetworkUtils
import base.ErrorState
import data.BackgroundDataSource
import ixvelio.app.remove.R
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.LoadingDone
import state.LoadingMessage

/**
 * The remove-background editor: the prepared photo, the subject's mask that the backend finds in
 * it and the brush refines, and the save of the cut-out.
 */
class RemoveBackgroundViewModel(
    val repository: BackgroundRemovalRepository,
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : BaseEditorViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    override fun getToolName() = "remove_background"

    val uiState = MutableStateFlow(MainEditorUiModel())

    /** The same state as [uiState], under the name the brush tabs and the screen read it by. */
    val state: MutableStateFlow<MainEditorUiModel> get() = uiState

    /** The failures the screen shows. */
    val events = MutableSharedFlow<ErrorState>(extraBufferCapacity = 16)

    /** Where the last saved cut-out is. */
    val resultPath = MutableStateFlow<String?>(null)

    /**
     * Takes the photo that saveEditingUri prepared and has the backend find its subject; offline or
     * on a server error nothing changes but the error state (1600, else the server's).
     */
    fun removeBackground() {
        val photo = imageRepository.processBitmap ?: imageRepository.load() ?: return
        uiState.update { it.copy(initialImage = photo) }
        if (!NetworkUtils.isOnline(context)) {
            notifyFailure(1600, null)
            return
        }
        viewModelScope.launch {
            showLoading()
            val mask = withContext(Dispatchers.IO) { runCatching { repository.removeBackground(photo) } }
            hideLoading()
            // The photo and the mask, kept in the cache, are what a reset goes back to.
            val paths = mask.getOrNull()?.let { m ->
                withContext(Dispatchers.IO) { imageRepository.saveToCache(photo)?.path to imageRepository.saveToCache(m)?.path }
            }
            mask.onSuccess { m -> uiState.update { it.copy(maskBitmap = m, imagePath = paths?.first, maskPath = paths?.second) } }
                .onFailure { notifyFailure(1500, it) }
        }
    }

    /** The brush's mask handed on to be saved (after a watched ad; SnapBG's done): the cut-out is saved as a premium save is. */
    fun updateBitmap(bitmap: Bitmap) {
        viewModelScope.launch { SaveMaskContinuation(this@RemoveBackgroundViewModel, bitmap) }
    }

    fun showLoading() {
        loadingState.tryEmit(LoadingMessage(R.string.popup_loading_remove_background))
    }

    fun hideLoading() {
        loadingState.tryEmit(LoadingDone)
    }

    fun notifyFailure(code: Int, error: Any?) {
        events.tryEmit(ErrorState(code, error))
    }

    /** The SnapBG detection's repository, under the name RemoveBackgroundContinuation calls it by. */
    val removeBackgroundRepository: BackgroundRemovalRepository get() = repository

    /** The SnapBG cut-out that the detection made, and whether it is done. */
    val removedImage = MutableStateFlow<RemovedImageData?>(null)
    val detected = MutableStateFlow(false)

    fun setLoading(loading: Boolean) = if (loading) showLoading() else hideLoading()

    fun updateState() {
        detected.value = removedImage.value != null
    }
}
