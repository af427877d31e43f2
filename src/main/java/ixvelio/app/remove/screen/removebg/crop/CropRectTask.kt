package ixvelio.app.remove.screen.removebg.crop

import android.graphics.Bitmap
import android.graphics.Rect
import app.remove.core.ImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rr.ConfirmDialogEvent
import state.ErrorType

/**
 * Crops the photo to [rect] (in its pixels, kept within the photo) and makes the cropped photo, written
 * to a file of the app's, the one the tool works on. When there is nothing to crop or the file can't be
 * written, the error popup offers the same crop again.
 */
class CropRectTask(private val rect: Rect, private val viewModel: CropViewModel) {
    suspend operator fun invoke() {
        val repository = viewModel.imageRepository
        val cropped = withContext(Dispatchers.IO) {
            val photo = viewModel.photo ?: return@withContext null
            val bounds = Rect(rect)
            if (!bounds.intersect(0, 0, photo.width, photo.height)) return@withContext null
            val pixels = IntArray(bounds.width() * bounds.height())
            photo.getPixels(pixels, 0, bounds.width(), bounds.left, bounds.top, bounds.width(), bounds.height())
            val bitmap = Bitmap.createBitmap(pixels, bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888)
            val uri = repository.saveBitmap(bitmap, Bitmap.CompressFormat.PNG) ?: return@withContext null
            // Its own size in KB as the limit, so the cropped photo is kept as it is.
            val kb = bitmap.width * bitmap.height * 4 / 1024 + 1
            bitmap.takeIf { ImageRepository.initProcessBitmap(repository, uri, kb, ImageRepository.processOptions()) }
        }
        if (cropped != null) {
            viewModel.cropped.emit(cropped)
        } else {
            viewModel.errors.emit(ConfirmDialogEvent(ErrorType.API, null, CropRectAction(rect)))
        }
    }
}
