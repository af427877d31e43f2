/*
 * Enhances the part of a base image selected by a mask bitmap. The masked base is saved to a file
 * and sent through FaceEnhanceCall via AppHelpers.collectOnIo. The first image returned is
 * decoded, scaled to the width of sizeReference and drawn over the unmasked rest of that
 * reference. A missing input, failed save, error result or empty output makes the task return
 * baseImage instead.
 */
package app.remove.core

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import app.billing.ui.AppHelpers
import app.ops.TensorUtils
import app.remove.ui.BitmapTransformer
import imaging.BitmapMaskUtils
import ixvelio.app.remove.network.model.CustomResult

class ImageEnhanceTask(
    private val inputImage: Bitmap?,
    private val baseImage: Bitmap?,
    private val service: AiImageService,
    private val sizeReference: Bitmap?,
) {

    internal suspend operator fun invoke(): Bitmap? {
        // A missing mask returns baseImage as it is, which may itself be null; a missing base
        // returns null.
        val input = inputImage ?: return baseImage
        val base = baseImage ?: return baseImage

        // The outline size comes from the app config and is 20 when the config leaves it unset.
        val maskSize = AppConfigProvider.getAppConfig().enhanceOutlineSize ?: 20
        val maskedBase = BitmapMaskUtils.applyMask(base, BitmapTransformer.transformBitmap(input, maskSize), null)

        // A null masked bitmap or a failed save ends the task with the untouched base.
        val imagePath = maskedBase?.let {
            saveBitmapToFile(service.context, it)
        } ?: return base

        val faceResult = AppHelpers.collectOnIo { FaceEnhanceCall(service, imagePath)() }

        return when (faceResult) {
            is CustomResult.Success -> {
                // Only the first output image is used; a null or empty list returns base.
                val outputImage = faceResult.data.outputImages?.firstOrNull() ?: return base
                val enhancedBitmap = TensorUtils.decodeBase64ToBitmap(outputImage)

                // Scale mask and enhanced image to the reference width, then layer the
                // masked enhanced region with the unmasked rest of the reference.
                var result: Bitmap? = null
                val reference = sizeReference
                if (reference != null) {
                    val width = reference.width
                    // The height follows the mask's own aspect ratio: a 500-wide, 1000-high mask
                    // and a 1080-wide reference give a mask 1080 wide and 2160 high.
                    val maskRatio = input.height.toFloat() / input.width
                    val scaledMask = Bitmap.createScaledBitmap(input, width, (maskRatio * width).toInt(), true)
                    val enhancedMasked = BitmapMaskUtils.applyMask(
                        Bitmap.createScaledBitmap(
                            enhancedBitmap,
                            width,
                            (enhancedBitmap.height.toFloat() / enhancedBitmap.width * width).toInt(),
                            true,
                        ),
                        scaledMask,
                        null,
                    )
                    if (enhancedMasked != null) {
                        val referenceRest = BitmapMaskUtils.removeMask(reference, scaledMask)
                        if (referenceRest != null) {
                            val layers = listOf(enhancedMasked, referenceRest)
                            val bottom = layers.firstOrNull()
                            if (bottom != null) {
                                // Canvas needs a mutable bitmap, so the bottom layer is copied
                                // first; the loop then draws both layers, with the reference
                                // remainder drawn last and on top.
                                val merged = bottom.copy(bottom.config!!, true)
                                result = merged
                                val canvas = Canvas(merged)
                                val paint = Paint()
                                paint.isAntiAlias = true
                                for (layer in layers) {
                                    canvas.drawBitmap(layer, 0.0f, 0.0f, paint)
                                }
                            }
                        }
                    }
                }

                // Without sizeReference, or when masking the enhanced image or the reference
                // fails, the original base is returned.
                result ?: base
            }
            is CustomResult.Error -> base
        }
    }
}
