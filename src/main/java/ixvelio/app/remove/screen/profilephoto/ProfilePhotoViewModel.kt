/*
 * Holds the profile photo editor's state. processImage cuts the subject out of originUri and
 * saveImage loads that cut-out, caches it and publishes its uri and aspect in _croppedBitmap.
 * exportPhoto lays the cut-out on a coloured canvas, scales it to print size, saves it to the
 * gallery and publishes the result in _uiState. savedPhotos keeps each export so an equal request
 * can be shared without exporting again.
 */
package ixvelio.app.remove.screen.profilephoto

import android.content.Context
import ixvelio.app.remove.snapbg.screen.editor.main.LayerRenderer
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.remove.core.AppConfigProvider
import app.remove.core.BackgroundRemovalRepository
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import app.editor2.BaseEditorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CopyOnWriteArraySet
import ixvelio.app.remove.data.ProfilePhotoConfig
import ixvelio.app.remove.repository.SubscriptionRepository

class ProfilePhotoViewModel(
    private val imageRepository: ImageRepository,
    private val subscriptionRepository: SubscriptionRepository,
    private val applicationContext: Context,
    private val preferences: BackgroundDataSource,
) : BaseEditorViewModel(
    imageRepository,
    subscriptionRepository,
    applicationContext,
    preferences
) {

    /**
     * lateinit: calling saveImage before processImage has set this throws
     * UninitializedPropertyAccessException.
     */
    lateinit var imageUri: Uri

    val _croppedBitmap = MutableStateFlow<ProfilePhotoState?>(null)
    
    /**
     * Exports add to this from IO coroutines while click handlers read it, so a copy-on-write set
     * allows the reads and writes to overlap.
     */
    val savedPhotos: MutableSet<UiState> = CopyOnWriteArraySet()

    val croppedBitmap: StateFlow<ProfilePhotoState?> = _croppedBitmap.asStateFlow()

    val _uiState = MutableStateFlow(UiState())

    /**
     * Becomes true when processImage fails; processImage and saveImage reset it to false before
     * they start.
     */
    val isSaving = MutableStateFlow(false)

    /** The picked photo, which [processImage] cuts the subject out of. */
    lateinit var originUri: Uri

    /** The screen's name for [croppedBitmap]: the cut-out and the picked photo's aspect. */
    val uiState: StateFlow<ProfilePhotoState?> get() = croppedBitmap
    val mutableUiState: MutableStateFlow<ProfilePhotoState?> get() = _croppedBitmap

    /** The backdrop colours and the app config whose print sizes the screen offers. */
    val backgroundColors: StateFlow<List<String>> = MutableStateFlow(AppConfigProvider.profilePhotoConfig().colors.orEmpty())
    val configState = AppConfigProvider.getConfigFlow()

    /**
     * Cuts the subject out of [originUri] on the backend and shows it through [saveImage]; a failure
     * shows the retry ([isSaving]).
     */
    fun processImage() {
        isSaving.update { false }
        viewModelScope.launch {
            val cut = withContext(Dispatchers.IO) {
                // runCatching turns any backend exception into a failure result, so the coroutine
                // does not crash.
                runCatching { BackgroundRemovalRepository(preferences).removeBackground(originUri, null, null, null).objecturi }
            }
            // imageUri is assigned before saveImage runs because saveImage reads it.
            cut.onSuccess { imageUri = it; saveImage() }.onFailure { isSaving.update { true } }
        }
    }

    /** Exports [request] to the gallery once the cut-out is there. */
    suspend fun saveProfilePhoto(request: ProfilePhotoSaveRequest) {
        if (_croppedBitmap.value?.uri != null) withContext(Dispatchers.IO) { exportPhoto(request, ActionType.SAVE) }
    }

    override fun getToolName(): String = "passport_maker"

    fun saveImage() {
        isSaving.update { false }
        viewModelScope.launch {
            setCroppedBitmap(imageRepository.loadBitmap(imageUri.path.orEmpty()))
        }
    }

    fun shareImage(photoInfo: ProfilePhotoSaveRequest) {
        // A previous export of an equal request is published again with action SHARE, so the
        // observer shares the saved file. A new export runs on IO only when there is no such
        // export and a cut-out exists.
        savedPhotos.firstOrNull {
            it.request == photoInfo
        }?.let { uiState ->
            _uiState.update {
                uiState.copy(action = ActionType.SHARE)
            }
        } ?: _croppedBitmap.value?.let {
            viewModelScope.launch(Dispatchers.IO) {
                exportPhoto(photoInfo, ActionType.SHARE)
            }
        }
    }

    fun exportPhoto(photoInfo: ProfilePhotoSaveRequest, action: ActionType) {
        val bitmap = scaleToPrintSize(createPhotoBitmap(photoInfo), photoInfo.ratio)
        val result = imageRepository.saveToGallery(bitmap)
        val state = UiState(saveResult = result, request = photoInfo, action = action)
        savedPhotos.add(state)
        // The new state replaces any pending action; ProfilePhotoCallback resets it to NONE once
        // handled.
        _uiState.value = state
    }

    private fun createPhotoBitmap(photoInfo: ProfilePhotoSaveRequest): Bitmap {
        val bitmap = imageRepository.loadBitmap(_croppedBitmap.value?.uri?.path.orEmpty())
        val ratio = photoInfo.ratio
        // For a 3.5 by 4.5 ratio the aspect is about 0.778, so a cut-out 700 px wide gives a
        // canvas 900 px tall. A width or height that is not numeric throws NumberFormatException.
        val aspect = ratio.width.toFloat() / ratio.height.toFloat()
        val result = Bitmap.createBitmap(
            bitmap.width,
            (bitmap.width / aspect).toInt(),
            Bitmap.Config.ARGB_8888
        )
        // BOTTOM aligns the source's bottom edge with the canvas. If the source is taller, the
        // offset is negative and its top is cut off. The fill colour shows wherever the source does
        // not cover the canvas, and through its transparent pixels.
        val offset = if (photoInfo.position == PhotoPosition.BOTTOM) result.height - bitmap.height else 0
        val fill = Color.parseColor(photoInfo.colorHex)
        val w = result.width
        // The canvas starts fully in the fill colour, so rows the source never reaches keep that
        // colour.
        val pixels = IntArray(w * result.height) { fill }
        // The canvas width is used as the stride, which works because the canvas was created at
        // bitmap.width.
        val source = IntArray(w * bitmap.height).also { bitmap.getPixels(it, 0, w, 0, 0, w, bitmap.height) }
        for (y in 0 until bitmap.height) {
            // For example, a 900 px canvas with a 1000 px BOTTOM source has an offset of -100, so
            // source rows 0 to 99 are skipped.
            val row = y + offset
            if (row < 0 || row >= result.height) continue
            for (x in 0 until w) {
                pixels[row * w + x] = LayerRenderer.over(fill, source[y * w + x])
            }
        }
        result.setPixels(pixels, 0, w, 0, 0, w, result.height)
        return result
    }

    private fun scaleToPrintSize(bitmap: Bitmap, ratio: ProfilePhotoConfig.ProfilePhotoRatio): Bitmap {
        // A configured dimension overrides the ratio, and when resizeBitmap returns null the
        // unscaled composite is saved.
        val dimension = AppConfigProvider.profilePhotoConfig().dimension
        return if (dimension != null) {
            imageRepository.resizeBitmap(bitmap, dimension) ?: bitmap
        } else {
            // 118 px per cm (about 300 dpi), 300 px per unit otherwise
            val pixelsPerUnit = if (ratio.unit == "cm") 118 else 300
            // For example, 3.5 by 4.5 cm comes out at 413 by 531 px.
            val width = ratio.width.toFloat()
            val height = (ratio.height.toFloat() * pixelsPerUnit).toInt()
            Bitmap.createScaledBitmap(bitmap, (width * pixelsPerUnit).toInt(), height, true)
        }
    }

    private suspend fun setCroppedBitmap(bitmap: Bitmap) {
        val uri = withContext(Dispatchers.IO) {
            imageRepository.saveToCache(bitmap)
        }
        // If caching fails, the previous state stays in place and nothing new is shown.
        if (uri != null) {
            _croppedBitmap.update {
                ProfilePhotoState(uri, bitmap.width.toFloat() / bitmap.height)
            }
        }
    }

    override fun getBitmapHandler(): ImageRepository = imageRepository

    override fun getSubscriptionRepository(): SubscriptionRepository = subscriptionRepository
}
