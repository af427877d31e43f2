/*
 * Runs the object-removal editor. It loads the image, publishes a preview, asks the AI service for
 * object suggestions once a preview exists, sends erase requests and records each result for undo
 * and redo. Screen status lives in uiState. Suggestions, undo/redo flags and the Super Erase
 * switch live in screenState. Removed ids go out on the results flow. The init block calls
 * loadEditorImage before starting its collectors; bitmapFlow is a StateFlow, so the collector
 * still receives the already-loaded preview and triggers the first suggestion request.
 */
package app.remove.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import androidx.core.graphics.scale
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min
import data.BackgroundDataSource
import extensions.isTrue
import prefs.PremiumStatus
import app.common.peekOrNull
import app.editor2.BaseEditorViewModel
import app.history.EditResult
import app.remove.core.AiImageService
import app.remove.core.AppConfigProvider
import app.remove.core.ImageRepository
import app.remove.core.MaskComposer
import app.remove.core.SelectionStore
import app.remove.core.erase
import app.remove.state.UiState
import app.util.NetworkUtils
import ixvelio.app.remove.data.SaveImageResult
import ixvelio.app.remove.network.model.EraseObjectResponse
import ixvelio.app.remove.repository.SubscriptionRepository
import ui.result.SuperEraseArguments

class RemoveObjectViewModel(
    private val environment: ImageRepository,
    private val subscriptionRepo: SubscriptionRepository,
    private val appContext: Context,
    private val backgroundDataSource: BackgroundDataSource,
    private val maskComposer: MaskComposer,
    private val aiImageService: AiImageService,
    val selectionStore: SelectionStore,
    private val superEraseArguments: SuperEraseArguments,
) : BaseEditorViewModel(environment, subscriptionRepo, appContext, backgroundDataSource) {

    override fun getToolName(): String = "remove_object"
    override fun getBitmapHandler(): ImageRepository = environment
    override fun getSubscriptionRepository(): SubscriptionRepository = subscriptionRepo

    val uiState = MutableStateFlow<UiState>(UiState.Idle)
    /** The same state as [uiState], under the names the screen reads it by. */
    @JvmField val actionState: MutableStateFlow<UiState> = uiState
    val uiStateFlow get() = uiState
    val screenState = MutableStateFlow(ScreenState())
    val screenStateFlow get() = screenState
    /**
     * No replay or buffer is set, so emit waits for current collectors and drops the value when
     * nobody collects.
     */
    private val _results = MutableSharedFlow<Collection<String>>()
    internal val resultFlow get() = _results
    /**
     * Holds the preview bitmap, which is null until a load succeeds; every non-null value makes
     * the init collector call requestSuggestions.
     */
    private val _bitmapState = MutableStateFlow<Bitmap?>(null)
    /**
     * Each successful erase appends its selected ids here, duplicates included; they are removed
     * only in the set emitted on the results flow.
     */
    val accumulatedIds = mutableListOf<String>()

    /**
     * Computed once per instance. Example: enableEnhance on, disableEnhanceFreeUser on and not
     * premium gives false; the same config for a premium user gives true.
     */
    val isEnhanceEnabled: Boolean = run {
        val config = AppConfigProvider.config()
        config.enableEnhance.isTrue() &&
            (PremiumStatus.isPremium() || !config.disableEnhanceFreeUser.isTrue())
    }
    /**
     * Set by updateBitmap in enhance mode to a copy scaled to the AI target size, or null when
     * none is kept.
     */
    @JvmField var scaledBitmap: Bitmap? = null

    /** The undo the top bar started last (TopBarClickListener cancels the one before). */
    @JvmField var undoJob: Job? = null

    private var isFirstProcessing = true

    /**
     * Logs only the first successful removal of this ViewModel instance.
     */
    private fun logFirstTimeProcessed() {
        if (isFirstProcessing) {
            val bundle = Bundle().apply {
                putString("session_id", getSessionId())
            }
            Firebase.analytics.logEvent("FIRST_TIME_PROCESSED_IMAGE", bundle)
            isFirstProcessing = false
        }
    }

    /** Removals go through Super Erase from now on, or no longer when [enabled] is false. */
    fun enableSuperErase(enabled: Boolean = true) {
        screenState.update { it.copy(superErase = enabled) }
    }

    /** The index in [superEraseArguments] of each Super Erase result, for its result page. */
    val superEraseResults = MutableSharedFlow<Int>()

    fun dismissSuperEraseDialog() {
        screenState.update { it.copy(showSuperEraseDialog = false) }
    }
    fun setUiState(state: UiState) { 
        uiState.update { state } 
    }

    val resultsFlow = _results.asSharedFlow()
    val bitmapFlow = _bitmapState.asStateFlow()

    @JvmField var saveImageResult: SaveImageResult? = null
    var lastSessionId: String? = null
    var isProcessing = false

    /**
     * Before any edit this falls back to lastSessionId or an empty string; afterwards it reads the
     * newest entry of the edit history.
     */
    fun getSessionId(): String {
        if (!selectionStore.hasEdits()) return lastSessionId ?: ""
        return selectionStore.history.peekOrNull()?.sessionId ?: ""
    }

    fun getImageId(): String {
        if (!selectionStore.hasEdits()) return lastSessionId ?: ""
        return selectionStore.history.peekOrNull()?.imageId ?: ""
    }

    var isAutoSelecting = true
    var isSuggestionShown = true

    var pendingJob: Job? = null
    private var suggestionsJob: Job? = null

    /**
     * The premium collector closes the Super Erase dialog as soon as premium is reported,
     * including a value already held when collection starts.
     */
    init {
        loadEditorImage()
        viewModelScope.launch {
            bitmapFlow.collect { bitmap ->
                if (bitmap != null) requestSuggestions()
            }
        }
        viewModelScope.launch {
            subscriptionRepo.isPremium.collect { isPremium ->
                if (isPremium) dismissSuperEraseDialog()
            }
        }
    }

    /**
     * Without enhancement the repository loads the image. With enhancement the AI service's
     * repository loads it and the target size is set first, because updateBitmap reads it.
     */
    fun loadEditorImage() {
        val bundle = Bundle()
        Firebase.analytics.logEvent("EDITOR_LOAD_IMAGE", bundle)

        // Any exception while loading ends in UiState.SomethingWrong. A successful null result is dropped
        // by updateBitmap.
        val runCatchingResult = runCatching {
            if (!isEnhanceEnabled) {
                environment.load()
            } else {
                val repository = aiImageService.imageRepository
                val bitmap = repository.loadBitmap(repository.source())
                val maxSide = max(bitmap.width, bitmap.height)
                // Example: maxSize 2048 and a 3000x2000 image give 2048; a 1000x800 image gives
                // 1000.
                aiImageService.targetSize = min(aiImageService.maxSize, maxSide)
                bitmap
            }
        }

        if (runCatchingResult.isSuccess) {
            updateBitmap(runCatchingResult.getOrNull())
        }

        if (runCatchingResult.isFailure) {
            setUiState(UiState.SomethingWrong)
        }
    }

    /**
     * Both scales keep the aspect ratio, fix the longer side and never enlarge, since each side is
     * capped by the bitmap's own size.
     */
    internal fun updateBitmap(bitmap: Bitmap?) {
        if (bitmap == null) return

        if (!isEnhanceEnabled) {
            _bitmapState.update { bitmap }
        } else {
            val target = aiImageService.targetSize
            val previewSize = aiImageService.previewSize

            // Keeps a larger copy for enhancement when the target size exceeds the preview size.
            scaledBitmap = if (target > previewSize &&
                max(bitmap.width, bitmap.height) >= target - 2
            ) {
                val ratio = bitmap.width.toFloat() / bitmap.height
                val (w, h) = if (ratio > 1f) {
                    val w = minOf(target, bitmap.width)
                    w to (w / ratio).toInt()
                } else {
                    val h = minOf(target, bitmap.height)
                    (h * ratio).toInt() to h
                }
                bitmap.scale(w, h)
            } else {
                null
            }

            // Same example at preview 1024 gives 1024x682; for ratios of 1 or less the height is
            // fixed instead.
            _bitmapState.update {
                val ratio = bitmap.width.toFloat() / bitmap.height
                val (w, h) = if (ratio > 1f) {
                    val w = minOf(previewSize, bitmap.width)
                    w to (w / ratio).toInt()
                } else {
                    val h = minOf(previewSize, bitmap.height)
                    (h * ratio).toInt() to h
                }
                bitmap.scale(w, h)
            }
        }

    }
    /**
     * Skips the request while suggestions are present or a request is running. Because an empty
     * result also counts as absent, a later call tries again.
     */
    fun requestSuggestions() {
        if (!screenState.value.suggestions.isNullOrEmpty() || suggestionsJob?.isActive == true) return
        if (!NetworkUtils.isOnline(appContext)) {
            setUiState(UiState.Offline)
            return
        }

        val requestTime = System.currentTimeMillis().toDouble()

        suggestionsJob = viewModelScope.launch {
            // The bitmap is read when the coroutine runs, so a preview published after the call is
            // used.
            val bitmap = bitmapFlow.value ?: return@launch
            val suggestions = runCatching {
                aiImageService.detectObjects(bitmap, requestTime)
            }.getOrNull()
            // Any exception from detection ends here and leaves the old suggestions, so a later
            // call retries.
            if (suggestions == null) {
                setUiState(UiState.DetectionFailed)
                return@launch
            }
            screenState.update { it.copy(suggestions = suggestions) }
            setUiState(if (suggestions.isEmpty()) UiState.NoObjectsDetected else UiState.ObjectsDetected)
        }
    }
    private suspend fun saveEraseResult(
        response: EraseObjectResponse,
        resultsFlipped: List<String>,
        isManual: Boolean,
        isAutoSelect: Boolean
    ) {
        val bundle = response.editedImage
        val result = EditResult(
            bundle?.image,
            bundle?.mask,
            response.sessionId.orEmpty(),
            response.resultSessionId,
            bundle?.imageId,
            resultsFlipped,
            !response.resultSessionId.isNullOrEmpty(),
            isAutoSelect,
            isManual
        )
        // A new edit goes on top of the history and clears the redo stack, so redo cannot restore
        // results from an older branch.
        selectionStore.history.push(result)
        selectionStore.redoStack.clear()
        accumulatedIds += resultsFlipped
        // The result is shown, and a snapshot copy of the removed ids is emitted, so collectors
        // don't observe later additions to accumulatedIds.
        bundle?.image?.let { updateBitmap(decodeBitmap(it)) }
        _results.emit(accumulatedIds.toSet())
        isProcessing = false
        // The undo and redo flags are read back from the store after the push and clear above, so
        // they reflect the new edit.
        screenState.update { it.copy(
            canUndo = selectionStore.canUndo(),
            canRedo = selectionStore.canRedo(),
        ) }
        setUiState(UiState.ObjectsRemoved)
    }
    /**
     * Each erase request runs in viewModelScope. isProcessing stays true until a response is saved
     * or the request fails.
     */
    fun onRemoveClicked(
        selectedIds: List<String>,
        selectedObjects: List<String>,
        maskBitmap: Bitmap?,
        maskBefore: Bitmap?,
        anyRectangle: Boolean,
        isOpenObject: Boolean
    ) {
        val sessionId = getSessionId()
        val imageId = getImageId()
        val mode = if (maskBitmap != null) "Brush" else "AutoAI"

        Firebase.analytics.logEvent("REMOVE_OBJECT_CLICK_REMOVE", Bundle().apply {
            putString("session_id", sessionId)
            putString("image_id", imageId)
            putString("mode", mode)
            // Object types are joined and cut to 100 characters for the analytics event.
            putString("removed_object_types", selectedObjects.joinToString(",").take(100))
        })

        // The Super Erase switch and the current preview are captured before launching, so changes
        // made while the request runs do not affect it.
        val superErase = screenState.value.superErase
        val before = bitmapFlow.value
        viewModelScope.launch {
            isProcessing = true
            val response = runCatching {
                // The session id is read again when the request runs, not reused from the
                // analytics event above.
                maskComposer.erase(getSessionId(), maskBitmap, maskBefore, selectedIds, superErase)
            }.getOrNull()
            if (response == null) {
                isProcessing = false
                setUiState(UiState.SomethingWrong)
                return@launch
            }
            // anyRectangle is passed as isManual and isOpenObject as isAutoSelect.
            saveEraseResult(response, selectedIds, anyRectangle, isOpenObject)
            // A generative result is shown on its own page, before and after.
            if (!response.resultSessionId.isNullOrEmpty()) {
                // bitmapFlow is read after saveEraseResult, so when an image came back it holds
                // the new preview. The index returned by add is emitted for the result page.
                superEraseResults.emit(superEraseArguments.add(before, bitmapFlow.value))
            }
            logFirstTimeProcessed()
        }
    }
    /**
     * The save runs in viewModelScope; a null result from the repository shows SomethingWrong,
     * otherwise ImageSaved.
     */
    fun onSaveClicked(quality: SaveQuality, bitmap: Bitmap?) {
        val sessionId = getSessionId()
        val imageId = getImageId()

        val bundle = Bundle().apply {
            putString("session_id", sessionId)
            putString("image_id", imageId)
        }

        Firebase.analytics.logEvent("REMOVE_OBJECT_CLICK_SAVE", bundle)

        viewModelScope.launch {
            // The result stays in saveImageResult after the state change, for whoever reads it
            // next.
            saveImageResult = environment.saveImage(bitmap, quality)
            setUiState(if (saveImageResult != null) UiState.ImageSaved else UiState.SomethingWrong)
        }
    }

    /** Auto AI chosen: its suggestions, asked for again when none came (offline, failed). */
    fun onAutoToolSelected() {
        isAutoSelecting = true
        requestSuggestions()
    }

    fun onManualToolSelected() {
        isAutoSelecting = false
    }

    /** After a removal, the next suggestions are no longer selected automatically. */
    fun resetState2() {
        isAutoSelecting = false
    }
}
