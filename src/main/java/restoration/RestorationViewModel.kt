package restoration

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.editor2.BaseEditorViewModel
import app.editor2.processRestore
import app.remove.core.ImageRepository
import app.remove.ui.SaveQuality
import core.MaskRepository
import data.BackgroundDataSource
import ixvelio.app.remove.data.SaveImageResult
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PremiumStatus

/** Restore an old photo: the photo prepared at the restore size, the backend's restored copy, saved. */
open class RestorationViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    dataSource: BackgroundDataSource,
    val maskRepository: MaskRepository,
) : BaseEditorViewModel(imageRepository, subscriptionRepository, context, dataSource) {
    override fun getToolName() = "restoration"

    /** Today's saves of this tool are counted under this key. */
    open val counterKey = "SAVED_RESTORATION_IMAGE_COUNT"

    val result = MutableStateFlow<Bitmap?>(null)

    /** The error code of a failed call (1600 offline, 1400 failed). */
    val errors = MutableSharedFlow<Int>(extraBufferCapacity = 1)

    /** A save's outcome: the saved image, or null when the gallery refused it. */
    val saved = MutableSharedFlow<SaveImageResult?>(extraBufferCapacity = 1)

    protected open suspend fun prepare(uri: Uri) = processRestore(uri)

    protected open suspend fun call(photo: Bitmap) = maskRepository.restore(photo)

    /** Prepares the photo at [uri] and has the backend work on it. */
    fun start(uri: Uri) = viewModelScope.launch {
        prepare(uri)
        val photo = imageRepository.processBitmap ?: return@launch errors.emit(1400)
        when (val answer = call(photo)) {
            is CustomResult.Success -> result.value = answer.data
            is CustomResult.Error -> errors.emit(answer.errorCode)
        }
    }

    /** Saves the result to the gallery and counts the save. */
    fun save() = viewModelScope.launch {
        val image = withContext(Dispatchers.IO) { imageRepository.saveImage(result.value, SaveQuality.BEST) }
        if (image != null) PremiumStatus.putInt(context, PremiumStatus.getInt(context, counterKey) + 1, counterKey)
        saved.emit(image)
    }
}
