package ixvelio.app.remove.screen.removebg.crop

import android.graphics.Bitmap
import androidx.lifecycle.ViewModel
import app.remove.core.ImageRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import rr.ConfirmDialogEvent

/** The crop step: the photo the tool works on, the cropped photo once done, or the failure. */
class CropViewModel(val imageRepository: ImageRepository) : ViewModel() {
    /** The prepared photo (see saveEditingUri). */
    val photo: Bitmap? get() = imageRepository.processBitmap ?: imageRepository.load()

    val cropped = MutableSharedFlow<Bitmap>(extraBufferCapacity = 1)

    val errors = MutableSharedFlow<ConfirmDialogEvent>(extraBufferCapacity = 1)
}
