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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import analytics.Analytics
import android.net.Uri
import android.os.Bundle
import ixvelio.app.remove.data.PhotoBackground
import java.io.File
import java.util.Stack
import prefs.PremiumStatus
import progress.ProgressState
import transform.TransformInfo

/**
 * What Edit Background shows and saves: one state for the screen, the list, the undo history and
 * the save. Java callers copy it through [copy\$default] (its first twelve fields, by mask).
 */
data class EditBackgroundUiModel(
    /** The cut-out the backgrounds go behind. */
    val bitmap: Bitmap? = null,
    val backgroundTypes: List<BackgroundType>? = null,
    /** The category (tab) whose list shows. */
    val selectedTabIndex: Int = 0,
    /** The chosen background: its category and its colour (hex) or photo url. */
    val selectedItem: Pair<BackgroundType, String>? = null,
    /** The colour's opacity, in percent. */
    val opacity: Float = 100f,
    val scale: Float = 1f,
    val progress: ProgressState? = null,
    val saveResult: SaveImageResult? = null,
    val saved: Boolean = false,
    /** The cut-out's move, scale and rotation (its layer in the view). */
    val objectTransform: TransformInfo? = null,
    /** The photo background's move, scale and rotation. */
    val backgroundTransform: TransformInfo? = null,
    val message: Int? = null,
    val eraseRadius: Int = 20,
    val editMode: EditMode = EditMode.KEEP,
    val showBrush: Boolean = false,
    /** The photo background's blur, in percent of [MAX_BLUR_RADIUS]. */
    val blur: Float = 0f,
) {
    val loading: Boolean get() = progress != null

    /** The category of the selected tab. */
    val backgroundType: BackgroundType? get() = backgroundTypes?.getOrNull(selectedTabIndex)

    val selectedColor: String? get() = selectedItem?.takeIf { it.first is BackgroundType.Color }?.second

    val selectedPhoto: String? get() = selectedItem?.takeIf { it.first is BackgroundType.Photo }?.second

    companion object {
        /** A copy with the fields whose bit is clear in [mask] taken from the arguments. */
        @JvmStatic
        @Suppress("FunctionName", "UNCHECKED_CAST")
        fun `copy$default`(
            m: EditBackgroundUiModel, bitmap: Bitmap?, backgroundTypes: List<*>?, selectedTabIndex: Int,
            selectedItem: Pair<*, *>?, opacity: Float, scale: Float, progress: ProgressState?,
            saveResult: SaveImageResult?, saved: Boolean, objectTransform: TransformInfo?,
            backgroundTransform: TransformInfo?, message: Int?, mask: Int,
        ): EditBackgroundUiModel {
            fun keep(bit: Int) = mask and (1 shl bit) != 0
            return m.copy(
                bitmap = if (keep(0)) m.bitmap else bitmap,
                backgroundTypes = if (keep(1)) m.backgroundTypes else backgroundTypes as List<BackgroundType>?,
                selectedTabIndex = if (keep(2)) m.selectedTabIndex else selectedTabIndex,
                selectedItem = if (keep(3)) m.selectedItem else selectedItem as Pair<BackgroundType, String>?,
                opacity = if (keep(4)) m.opacity else opacity,
                scale = if (keep(5)) m.scale else scale,
                progress = if (keep(6)) m.progress else progress,
                saveResult = if (keep(7)) m.saveResult else saveResult,
                saved = if (keep(8)) m.saved else saved,
                objectTransform = if (keep(9)) m.objectTransform else objectTransform,
                backgroundTransform = if (keep(10)) m.backgroundTransform else backgroundTransform,
                message = if (keep(11)) m.message else message,
            )
        }
    }
}

/** The blur radius of a photo background at 100 %, in the saved image's pixels. */
const val MAX_BLUR_RADIUS = 25

/** One step of the undo history: the background and how the layers stand. */
data class HistoryEntry(
    val background: Pair<BackgroundType, String>?,
    val amount: Float,
    val secondAmount: Float,
    val transformInfo: TransformInfo?,
    val filterSettings: TransformInfo?,
    val blur: Float = 0f,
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

    @JvmField
    val uiState = MutableStateFlow(EditBackgroundUiModel())

    @Suppress("PropertyName")
    val _state: MutableStateFlow<EditBackgroundUiModel> get() = uiState
    val state: MutableStateFlow<EditBackgroundUiModel> get() = uiState

    /** Undo history; its first entry, the loaded state, is never undone. */
    @JvmField
    val undoStack = Stack<HistoryEntry>()

    @JvmField
    val redoStack = Stack<HistoryEntry>()

    val eventFlow = MutableSharedFlow<AppEvent>(extraBufferCapacity = 1)
    val errorFlow = MutableSharedFlow<Throwable?>(extraBufferCapacity = 1)

    /** The file or address the cut-out was loaded from. */
    var imageUrl: String? = null

    /** Loads the cut-out saved at [editFilePath], then the background categories. */
    suspend fun loadEditFile(editFilePath: String) {
        _state.update { it.copy(progress = ProgressState(0)) }
        try {
            loadBitmapFromUrl(editFilePath)
            loadBackgroundCategories()
        } catch (e: Exception) {
            hideProgress()
            errorFlow.emit(e)
        }
        pushHistory()
    }

    fun selectBackground(type: BackgroundType, id: String) = commit(state.value.copy(selectedItem = type to id))

    /** The tab of the category at [index] was chosen. */
    fun selectTab(index: Int) {
        _state.update { it.copy(selectedTabIndex = index) }
    }

    /** A photo picked for the upload category: copied into the cache, added to it and chosen. */
    fun onStartPickBackground(uri: Uri) = viewModelScope.launch {
        val path = copyToCache(uri) ?: return@launch
        val types = state.value.backgroundTypes ?: return@launch
        val upload = types.filterIsInstance<PhotoBackgroundType>().firstOrNull { it.isPlaceHolder } ?: return@launch
        val updated = upload.copy(photos = upload.photos + PhotoBackground(url = path, thumbnailUrl = path))
        val list = types.toMutableList().also { it[types.indexOf(upload)] = updated }
        commit(state.value.copy(backgroundTypes = list, selectedItem = updated to path, backgroundTransform = null))
    }

    /** A photo picked in place of the cut-out. */
    fun onStartPickReplaceImage(uri: Uri) = viewModelScope.launch {
        val path = copyToCache(uri) ?: return@launch
        loadBitmapFromUrl(path)
    }

    private suspend fun copyToCache(uri: Uri): String? = withContext(Dispatchers.IO) {
        runCatching {
            val file = File(context.cacheDir, "edit_background_${System.currentTimeMillis()}.png")
            context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            file.path
        }.onFailure { errorFlow.emit(it) }.getOrNull()
    }

    /** The edit view's state: the cut-out as the eraser left it. */
    fun onEditViewStateChanged(viewState: EditViewState) {
        _state.update { it.copy(bitmap = viewState.bitmap ?: it.bitmap) }
    }

    fun onStartSelectEditMode(mode: EditMode) {
        _state.update { it.copy(editMode = mode) }
    }

    fun onStartAdjustEraseSize(radius: Int) {
        _state.update { it.copy(eraseRadius = radius) }
    }

    /**
     * The slider under the list: the chosen colour's opacity or the chosen photo's blur (percent);
     * [commit] keeps the value as a step of the history.
     */
    fun setSliderValue(value: Float, commit: Boolean) {
        _state.update { if (it.selectedItem?.first is BackgroundType.Photo) it.copy(blur = value) else it.copy(opacity = value) }
        if (commit) pushHistory()
    }

    /** While the eraser's size is dragged, the view shows the brush. */
    fun onStartTrackingTouchEraseSize() = _state.update { it.copy(showBrush = true) }

    fun onStopTrackingTouchEraseSize() = _state.update { it.copy(showBrush = false) }

    /** Shows [next] as a new step of the history (kept first, so that the screen sees both). */
    private fun commit(next: EditBackgroundUiModel) {
        pushHistory(next)
        uiState.value = next
    }

    /** Keeps [s] (the state as it now stands) in the history; a new step drops what could be redone. */
    fun pushHistory(s: EditBackgroundUiModel = state.value) {
        val entry = HistoryEntry(s.selectedItem, s.opacity, s.scale, s.objectTransform, s.backgroundTransform, s.blur)
        if (undoStack.isNotEmpty() && undoStack.peek() == entry) return
        undoStack.push(entry)
        redoStack.clear()
    }

    fun commitState() = pushHistory()

    fun onStartUndo() {
        if (undoStack.size > 1) {
            redoStack.push(undoStack.pop())
            restore(undoStack.peek())
        }
        Analytics.getInstance().logEvent("REMOVEBG_EDITBG_CLICK_UNDO", Bundle())
    }

    fun onStartRedo() {
        if (redoStack.isNotEmpty()) {
            undoStack.push(redoStack.pop())
            restore(undoStack.peek())
        }
        Analytics.getInstance().logEvent("REMOVEBG_EDITBG_CLICK_REDO", Bundle())
    }

    /** Puts [entry] back; the tab shown is its background's category (the first when it is gone). */
    private fun restore(entry: HistoryEntry) = _state.update {
        val index = it.backgroundTypes?.indexOf(entry.background?.first)?.takeIf { i -> i != -1 } ?: 0
        it.copy(
            selectedTabIndex = index, selectedItem = entry.background, opacity = entry.amount, scale = entry.secondAmount,
            objectTransform = entry.transformInfo, backgroundTransform = entry.filterSettings, blur = entry.blur,
        )
    }

    /** A rewarded ad was watched to the end: the save it unlocked goes on. */
    fun onAdRewarded() = save()

    fun save() = viewModelScope.launch { processAndSaveImage() }

    /** An error popup's retry of [EditBackgroundState]: the save runs again. */
    fun handleConfirm() = save()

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
