package passportremovebg

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import app.billing.ui.AppHelpers
import app.remove.core.ImageRepository
import errors.NetworkError
import errors.ServerError
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.norvitra.data.PassportTemplate
import java.io.File
import java.io.IOException

/**
 * Cuts the portrait at [uri] out on the backend: the photo, brought down to twice the size of
 * [template], keeps its pixels where the backend's mask is opaque and turns transparent elsewhere.
 * The cut-out is written as a PNG and its uri goes to the view model's results.
 */
class RemoveBackgroundLoader(
    private val viewModel: NorviTraRemoveBackgroundViewModel,
    private val uri: Uri,
    private val template: PassportTemplate,
) {
    suspend operator fun invoke() {
        viewModel.updateLoading(true)
        val result = AppHelpers.collectOnIo { cutOut() }
        viewModel.updateLoading(false)
        when (result) {
            is CustomResult.Success -> viewModel.results.send(result.data)
            is CustomResult.Error -> viewModel.errors.send(if (result.errorCode == 1600) NetworkError() else ServerError())
        }
    }

    private fun cutOut(): Uri {
        val decoded = viewModel.context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, ImageRepository.processOptions())
        } ?: throw IOException("cannot decode $uri")
        val photo = ImageRepository.downscale(decoded, 2 * maxOf(template.width, template.height))!!
        val mask = viewModel.repository.removeBackground(photo)
        val w = photo.width
        val h = photo.height
        val pixels = IntArray(w * h).also { photo.getPixels(it, 0, w, 0, 0, w, h) }
        val alpha = IntArray(w * h).also { Bitmap.createScaledBitmap(mask, w, h, false).getPixels(it, 0, w, 0, 0, w, h) }
        for (i in pixels.indices) {
            val a = alpha[i] ushr 24
            pixels[i] = if (a == 0) 0 else (pixels[i] and 0xFFFFFF) or (a shl 24)
        }
        val cut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
        val dir = File(viewModel.context.filesDir, "passport").apply { mkdirs() }
        val file = File(dir, "cutout_${System.currentTimeMillis()}.png")
        file.outputStream().use { if (!cut.compress(Bitmap.CompressFormat.PNG, 100, it)) throw IOException("cannot write $file") }
        return Uri.fromFile(file)
    }
}
