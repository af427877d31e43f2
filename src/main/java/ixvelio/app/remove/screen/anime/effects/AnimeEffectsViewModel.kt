package ixvelio.app.remove.screen.anime.effects

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import coroutines.launchOnIo
import data.BackgroundDataSource
import error.ErrorCategory
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.network.model.AnimeEffect
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import prefs.PremiumStatus
import state.ErrorType
import state.LoadingError
import java.io.File

/** The style screen's state; the one-shot flags are cleared once the screen has acted on them. */
data class EffectSelectionState(
    val loading: Boolean = false,
    val categories: List<EffectCategory> = emptyList(),
    val selectedCategory: EffectCategory? = null,
    val showTutorial: Boolean = false,
    val dismissDialog: Boolean = false,
    val showPremium: Boolean = false,
    val share: Boolean = false,
    val quaroVik: AnimeEffect? = null,
)

/** The effects of one category ("All" holds every one). */
data class EffectCategory(val category: String, val effects: List<AnimeEffect>)

/** The style screen: the backend's styles by category; a chosen style goes to the quality sheet, or to the paywall. */
class AnimeEffectsViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
    @JvmField val effectRepository: EffectRepository,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    val state = MutableStateFlow(EffectSelectionState())

    init {
        viewModelScope.launch { EffectsLoadHandler(this@AnimeEffectsViewModel).load() }
    }

    fun postError(errorCode: Int, category: ErrorCategory) {
        loadingState.tryEmit(LoadingError(if (errorCode == EffectRepository.ERROR_OFFLINE) ErrorType.NETWORK else ErrorType.API))
    }

    fun selectCategory(index: Int) {
        state.update { it.copy(selectedCategory = it.categories.getOrNull(index) ?: it.selectedCategory) }
    }

    fun closeTutorial() {
        IxveLioApplication.prefs.edit().putBoolean("SHOWN_ANIME_STYLE_SELECTION_TUTORIAL", true).apply()
        state.update { it.copy(showTutorial = false) }
    }

    /**
     * A premium style opens the paywall for a free user. Otherwise the photo is copied to the temp file
     * that the render reads; a premium user renders at best look at once, a free user chooses the quality.
     */
    fun onEffectSelected(effect: AnimeEffect, photo: Uri?) {
        val premium = PremiumStatus.isPremium()
        if (effect.isPremium && !premium) {
            state.update { it.copy(showPremium = true) }
            return
        }
        effectRepository.selectedEffect = effect
        effectRepository.quality = EffectRepository.QUALITY_BEST
        viewModelScope.launch {
            state.update { it.copy(loading = true) }
            // The preview opens this screen without a uri: its photo is the prepared one.
            val copied = launchOnIo { copyPhoto(photo ?: Uri.fromFile(File(ImageRepository.originalPath()))) }
            state.update {
                when {
                    !copied -> it.copy(loading = false).also { postError(EffectRepository.ERROR_FAILED, ErrorCategory.DEFAULT) }
                    premium -> it.copy(loading = false, quaroVik = effect)
                    else -> it.copy(loading = false, share = true)
                }
            }
        }
    }

    private fun copyPhoto(photo: Uri): Boolean {
        val bitmap = try {
            context.contentResolver.openInputStream(photo)?.use { android.graphics.BitmapFactory.decodeStream(it) }
        } catch (e: java.io.IOException) {
            null
        } ?: return false
        File(imageRepository.tempPath()).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return true
    }
}

/** The style screen's view model, under the name its pages use. */
typealias EffectSelectionViewModel = AnimeEffectsViewModel
