package quarovik

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import android.view.MotionEvent
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import coroutines.launchOnIo
import data.BackgroundDataSource
import io.DialogUtils
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.anime.effects.EffectRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PremiumStatus
import java.io.File

/**
 * The result screen: renders the photo in the chosen style and quality on the backend, keeps each
 * result in a history that undo and redo walk, compares with the photo, and saves to the gallery.
 */
class QuaroVikViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
    private val effectRepository: EffectRepository,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    val state = MutableStateFlow(QuaroVikUiModel(fallbackPath = imageRepository.tempPath()))

    /** The result shown before a compare started. */
    private var beforeCompare: File? = null

    /** The gallery copy of each result saved, so a share does not save it twice. */
    val savedUris = HashMap<File, Uri>()

    init {
        settingsState.onEach { limits -> state.update { it.copy(saveCount = limits.anime) } }.launchIn(viewModelScope)
        render()
    }

    /** Renders the photo again with the chosen style; the result is added to the history. */
    fun render() {
        val effect = effectRepository.selectedEffect ?: return
        viewModelScope.launch {
            state.update { it.copy(isLoading = true, error = null) }
            val answer = launchOnIo {
                BitmapFactory.decodeFile(state.value.fallbackPath)?.let { effectRepository.render(it, effect, effectRepository.quality) }
            }
            val data = (answer as? CustomResult.Success)?.data
            val image = data?.image
            when {
                data?.retryAfter != null -> state.update { it.copy(isLoading = false, rateLimitSeconds = data.retryAfter) }
                image == null -> state.update {
                    val offline = (answer as? CustomResult.Error)?.errorCode == EffectRepository.ERROR_OFFLINE
                    it.copy(isLoading = false, error = ResultError(if (offline) R.string.popup_error_network_body else R.string.popup_error_unknown_body))
                }
                else -> {
                    val file = launchOnIo {
                        File(context.cacheDir, "anime_result_${System.nanoTime()}.png").also { it.writeBytes(Base64.decode(image, Base64.DEFAULT)) }
                    }
                    val tooltip = !PremiumStatus.getBoolean(DialogUtils.preferences(), "IS_ANIME_REFRESH_TOOLTIP_SHOWED", false)
                    state.update { it.copy(isLoading = false, currentImage = file, history = it.history + file, showRefreshTooltip = tooltip) }
                }
            }
        }
    }

    /** While the compare button is held, the photo shows in place of the result. */
    fun onCompare(action: Int, context: Context): Boolean {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                beforeCompare = state.value.currentImage
                state.update { it.copy(currentImage = File(it.fallbackPath)) }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> beforeCompare?.let { shown ->
                beforeCompare = null
                state.update { it.copy(currentImage = shown) }
            }
        }
        return true
    }

    fun onUndo(context: Context) = step(-1)

    fun onRedo(context: Context) = step(1)

    private fun step(by: Int) = state.update {
        val index = it.history.indexOf(it.currentImage)
        it.copy(currentImage = it.history.getOrNull(index + by) ?: it.currentImage)
    }

    fun showMedia(type: PhotoBackgroundType) = state.update { it.copy(mediaType = type) }

    /** Saves the result shown to the gallery; the screen counts it. Null when there is none or the save failed. */
    suspend fun save(): Uri? {
        val file = state.value.currentImage?.takeIf { it in state.value.history } ?: return null
        val uri = launchOnIo {
            BitmapFactory.decodeFile(file.path)?.let { imageRepository.saveImage(it, ImageRepository.ALBUM, Bitmap.CompressFormat.PNG) }?.savedUri
        } ?: return null
        savedUris[file] = uri
        state.update { it.copy(imageSaved = true, showSavedPopup = true) }
        return uri
    }

    fun close() = state.update { it.copy(shouldClose = true) }
}
