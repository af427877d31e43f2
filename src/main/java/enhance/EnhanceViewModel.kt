package enhance

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.billing.ui.AppHelpers
import app.editor2.BaseEditorViewModel
import app.ops.TensorUtils
import app.remove.core.AiImageService
import app.remove.core.AppConfigProvider
import app.remove.core.FaceEnhanceCall
import app.remove.core.ImageRepository
import app.remove.core.saveBitmapToFile
import app.remove.ui.SaveQuality
import data.BackgroundDataSource
import ixvelio.app.remove.data.SaveImageResult
import ixvelio.app.remove.network.model.AdditionFaceResponse
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PremiumStatus

/**
 * Enhance a photo's faces: the photo is sent to the backend's face enhance, each enhanced face is
 * laid back into it, and the before and after images are kept as files for the slider.
 */
class EnhanceViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    dataSource: BackgroundDataSource,
    private val service: AiImageService,
) : BaseEditorViewModel(imageRepository, subscriptionRepository, context, dataSource) {
    override fun getToolName() = "enhance_image"

    val result = MutableStateFlow<Bitmap?>(null)

    /** The photo's file and the result's, for the before/after slider. */
    var beforePath: String? = null
    val afterPath = MutableStateFlow<String?>(null)

    /** The faces the backend found, for the per-face result chooser. */
    var faces: List<AdditionFaceResponse> = emptyList()

    /** The error code of a failed enhance (1600 offline, 1400 failed). */
    val errors = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /** A save's outcome: the saved image, or null when the gallery refused it. */
    val saved = MutableSharedFlow<SaveImageResult?>(extraBufferCapacity = 1)

    /** The face model the backend enhances the faces with (the screen's model buttons). */
    var model = 0

    /** Whether the photo is at the backend; the model buttons wait meanwhile. */
    val enhancing = MutableStateFlow(false)

    fun enhance(uri: Uri) = viewModelScope.launch {
        val photo = withContext(Dispatchers.IO) {
            context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, ImageRepository.processOptions()) }
        }
        val path = photo?.let { withContext(Dispatchers.IO) { saveBitmapToFile(context, it) } } ?: return@launch errors.emit(1400)
        beforePath = path
        enhanceFaces(path, photo)
    }

    /** Enhances the photo's faces again with face model [position]. */
    fun selectModel(position: Int) = viewModelScope.launch {
        model = position
        enhanceFaces(beforePath!!)
    }

    /** Sends the photo in the file [path] to the face enhance with the current model. */
    private suspend fun enhanceFaces(path: String, photo: Bitmap? = null) {
        enhancing.value = true
        val image = photo ?: withContext(Dispatchers.IO) { BitmapFactory.decodeFile(path) }
        val answer = AppHelpers.collectOnIo { FaceEnhanceCall(service, path, model)() }
        enhancing.value = false
        when (answer) {
            is CustomResult.Success -> {
                // Each face's result of the model fades into the photo over the configured outline.
                val outline = AppConfigProvider.getAppConfig().enhanceOutlineSize ?: 20
                val enhanced = answer.data.faces.orEmpty().fold(image) { image, face ->
                    val crop = face.faces?.firstOrNull() ?: return@fold image
                    val box = face.box?.takeIf { it.size == 4 } ?: return@fold image
                    FaceComposer.compose(image, TensorUtils.decodeBase64ToBitmap(crop), box, outline)
                }
                faces = answer.data.faces.orEmpty()
                result.value = enhanced
                afterPath.value = withContext(Dispatchers.IO) { saveBitmapToFile(context, enhanced) }
            }
            is CustomResult.Error -> errors.emit(answer.errorCode)
        }
    }

    /** Shows the image in the file [path] (a face result chosen) as the result. */
    fun showResult(path: String) {
        result.value = BitmapFactory.decodeFile(path)
        afterPath.value = path
    }

    /** Saves the result to the gallery and counts the save. */
    fun save() = viewModelScope.launch {
        val image = withContext(Dispatchers.IO) { imageRepository.saveImage(result.value, SaveQuality.BEST) }
        if (image != null) PremiumStatus.putInt(context, PremiumStatus.getInt(context, KEY_SAVED) + 1, KEY_SAVED)
        saved.emit(image)
    }

    companion object {
        const val KEY_SAVED = "SAVED_ENHANCE_IMAGE_COUNT"
    }
}
