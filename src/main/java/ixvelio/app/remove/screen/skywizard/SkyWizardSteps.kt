package ixvelio.app.remove.screen.skywizard

import android.graphics.Bitmap
import ixvelio.app.remove.snapbg.screen.editor.main.LayerRenderer
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import analytics.Analytics
import events.DismissToken
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import limit.LimitState
import messages.PauseNotice
import progress.ProgressLoading
import state.LoadingError
import ixvelio.app.remove.data.SaveImageResult

/** The Kotlin form of [SkyWizardUiModel.copy]: a copy with the named fields changed. */
fun SkyWizardUiModel.copy(
    editBitmap: Bitmap? = this.editBitmap,
    maskBitmap: Bitmap? = this.maskBitmap,
    backgrounds: List<*>? = this.backgrounds,
    selectedTabIndex: Int = this.selectedTabIndex,
    selectedItemId: String? = this.selectedItemId,
    skyAlpha: Float = this.skyAlpha,
    averageColorAlpha: Float = this.averageColorAlpha,
    averageColor: Int? = this.averageColor,
    progressLoading: ProgressLoading? = this.progressLoading,
    saveImageResult: SaveImageResult? = this.saveImageResult,
    shouldShowSaveImagePopup: Boolean = this.shouldShowSaveImagePopup,
    hasError: Boolean = this.hasError,
    availableSaveCount: Int? = this.availableSaveCount,
    exportUri: Uri? = this.exportUri,
) = SkyWizardUiModel(editBitmap, maskBitmap, backgrounds, selectedTabIndex, selectedItemId, skyAlpha, averageColorAlpha,
    averageColor, progressLoading, saveImageResult, shouldShowSaveImagePopup, hasError, availableSaveCount, exportUri)

/** Shows [notice]'s error popup, if it has one, and waits [duration] ms before the step goes on. */
suspend fun SkyWizardViewModel.pause(duration: Long, notice: PauseNotice) {
    notice.error?.let { loadingState.emit(LoadingError(it)) }
    delay(duration)
}

/** Keeps the error view for [duration] ms, then clears it. */
suspend fun SkyWizardViewModel.dismissErrorAfter(duration: Long, token: DismissToken) {
    pause(duration, token)
    state.update { it.copy(hasError = false) }
}

/** The photo with the chosen sky laid over its sky region; null when it can't be made. */
suspend fun SkyWizardViewModel.applyMaskCoroutine(): Bitmap? = ApplyMaskCoroutine(this)()

/** Takes the average colour of the sky image just shown, for the filter. */
suspend fun SkyWizardViewModel.setDrawableBitmapCoroutine(drawable: Drawable) = SetDrawableBitmapCoroutine(this, drawable)()

/** Lays [layer] over [base] where the layer shows (source over), worked on the pixels as [SkyWizardViewModel.blendSkyMask] is. */
fun drawSkyOver(base: Bitmap, layer: Bitmap) {
    val w = base.width
    val h = base.height
    val out = IntArray(w * h).also { base.getPixels(it, 0, w, 0, 0, w, h) }
    val top = IntArray(w * h).also { layer.getPixels(it, 0, w, 0, 0, w, h) }
    for (i in out.indices) out[i] = LayerRenderer.over(out[i], top[i])
    base.setPixels(out, 0, w, 0, 0, w, h)
}

/** Logs a saved result of the tool [tool]. */
fun SkyWizardViewModel.trackEvent(tool: String) {
    Analytics.getInstance().logEvent("SAVE_IMAGE_SUCCESS", Bundle().apply { putString("service", tool) })
}

/** Each tool's daily limit left, which the save counter shows. */
val SkyWizardViewModel.options: StateFlow<LimitState> get() = settingsState

/** Writes what is left of the sky editor's daily limit into the state. */
suspend fun SkyWizardViewModel.handleSaveSkyState() {
    @Suppress("UNCHECKED_CAST")
    (SkyWizardSaveCountUpdater(this, null) as suspend (Int?) -> Any?)(settingsState.value.remaining(toolName))
}

/** The view model's jobs as its Java code launches them: each runs one step in the view model's scope. */
class DetectSkyCoroutine(private val viewModel: SkyWizardViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = detectSkyCoroutine(viewModel)
}

class SaveSkyImageCoroutine(private val viewModel: SkyWizardViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveSkyImageCoroutine(viewModel)
}

class ObserveOptionsCoroutine(private val viewModel: SkyWizardViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = observeOptionsCoroutine(viewModel)
}

/** A failed sky detection pauses with nothing more on screen than the retry button the state shows. */
class NoOperation private constructor() : PauseNotice(null) {
    companion object {
        @JvmField
        val instance = NoOperation()
    }
}
