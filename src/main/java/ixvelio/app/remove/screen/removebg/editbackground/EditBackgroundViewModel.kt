package ixvelio.app.remove.screen.removebg.editbackground

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.viewModelScope
import app.editor2.BaseEditorViewModel
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import editbackgrounddata.EditBackgroundRepository
import ixvelio.app.remove.data.SaveImageResult
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PremiumStatus
import progress.ProgressState
import transform.TransformInfo

/** What Edit Background shows and saves. */
data class EditBackgroundUiState(
    /** The cut-out the backgrounds go behind. */
    val bitmap: Bitmap? = null,
    val categories: List<BackgroundType>? = null,
    /** The chosen background: its category and its colour (hex) or photo url. */
    val selectedColor: Pair<BackgroundType, String>? = null,
    /** The colour's opacity, in percent. */
    val alpha: Float = 100f,
    val scale: Float = 1f,
    val cropTransform: TransformInfo? = null,
    val overlayTransform: TransformInfo? = null,
    val progress: ProgressState? = null,
    val saveResult: SaveImageResult? = null,
    val saved: Boolean = false,
    val message: Int? = null,
)

/** How a message ends; an error stays until the next one. */
enum class IdleHandler { ERROR }

/**
 * Edit Background: the cut-out from the remove-background step, a colour or photo background behind
 * it, and the save (see [processAndSaveImage]).
 */
class EditBackgroundViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
    val repository: EditBackgroundRepository,
) : BaseEditorViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    override fun getToolName() = "remove_background"

    @Suppress("PropertyName")
    val _state = MutableStateFlow(EditBackgroundUiState())
    val state: StateFlow<EditBackgroundUiState> get() = _state

    /** The file or address the cut-out was loaded from. */
    var imageUrl: String? = null

    /** Loads the cut-out saved at [editFilePath], then the background categories. */
    suspend fun loadEditFile(editFilePath: String) {
        _state.update { it.copy(progress = ProgressState(0)) }
        loadBitmapFromUrl(editFilePath)
        loadBackgroundCategories()
    }

    fun selectBackground(type: BackgroundType, id: String) {
        _state.update { it.copy(selectedColor = type to id) }
    }

    fun save() = viewModelScope.launch { processAndSaveImage() }

    /** The lists are in: the loading ends. */
    fun refreshUi() = hideProgress()

    fun hideProgress() {
        _state.update { it.copy(progress = null) }
    }

    fun showMessage(message: Int, @Suppress("UNUSED_PARAMETER") idle: IdleHandler) {
        _state.update { it.copy(message = message) }
    }

    /** Counts a saved image of [tool]. */
    fun logEvent(tool: String) {
        val key = if (tool == "remove_background") "SAVED_REMOVE_BG_IMAGE_COUNT" else tool
        PremiumStatus.putInt(context, PremiumStatus.getInt(context, key) + 1, key)
    }
}
