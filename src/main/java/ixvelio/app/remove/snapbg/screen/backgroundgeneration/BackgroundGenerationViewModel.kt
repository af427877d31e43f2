package ixvelio.app.remove.snapbg.screen.backgroundgeneration

import android.content.Context
import ixvelio.app.remove.snapbg.screen.editor.main.LayerRenderer
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.ops.TensorUtils
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import errors.ErrorState
import errors.ServerError
import ixvelio.app.remove.repository.SubscriptionRepository
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** An AI background for a cutout: the backend generates it, the cutout is laid over it. */
class BackgroundGenerationViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    /** The cutout on its generated background, once made. */
    val result = MutableStateFlow<Bitmap?>(null)
    val error = MutableStateFlow<ErrorState?>(null)

    fun generate(cutoutUri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cutout = context.contentResolver.openInputStream(cutoutUri)?.use { BitmapFactory.decodeStream(it) }
                    ?: throw IOException("cannot read $cutoutUri")
                val answer = backgroundDataSource.generateBackground(cutout).image ?: throw IOException("no image in the answer")
                result.value = compose(TensorUtils.decodeBase64ToBitmap(answer), cutout)
            } catch (e: IOException) {
                error.value = ServerError(e.message)
            }
        }
    }

    /** Saves the result to the gallery; its uri, or null when there is none or it could not be written. */
    fun save(): Uri? = result.value?.let { imageRepository.saveImage(it, "IxveLio", Bitmap.CompressFormat.PNG)?.savedUri }

    /** [cutout] laid over [background] (scaled to the cutout's size), each pixel by its alpha. */
    private fun compose(background: Bitmap, cutout: Bitmap): Bitmap {
        val w = cutout.width
        val h = cutout.height
        val bg = IntArray(w * h).also { Bitmap.createScaledBitmap(background, w, h, true).getPixels(it, 0, w, 0, 0, w, h) }
        val fg = IntArray(w * h).also { cutout.getPixels(it, 0, w, 0, 0, w, h) }
        // The background counts as opaque, so the result is too.
        for (i in bg.indices) bg[i] = LayerRenderer.over(bg[i] or (0xFF shl 24), fg[i])
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(bg, 0, w, 0, 0, w, h) }
    }
}
