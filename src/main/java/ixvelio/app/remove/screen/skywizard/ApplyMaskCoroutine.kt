/*
 * Builds the edited photo with a new sky. It reads the selected item, the working bitmap, the raw
 * mask and the color settings from the view model state, and fetches the item's sky mask from the
 * image repository. It then paints the photo, an optional average-color overlay and the blended
 * sky onto a fresh bitmap. Missing state, a null fetched mask or any exception makes it return
 * null rather than throw.
 */
package ixvelio.app.remove.screen.skywizard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

class ApplyMaskCoroutine(private val viewModel: SkyWizardViewModel) {
    suspend operator fun invoke(): Bitmap? {
        // All three values are required; if any of them is null the call ends before setProgress
        // is reached.
        val id = viewModel.state.value.selectedItemId ?: return null
        val editBitmap = viewModel.state.value.editBitmap ?: return null
        val rawMask = viewModel.state.value.maskBitmap ?: return null
        val skyAlpha = viewModel.state.value.skyAlpha
        val averageColorAlpha = viewModel.state.value.averageColorAlpha
        val averageColor = viewModel.state.value.averageColor
        viewModel.setProgress(null)

        val skyMask = try {
            viewModel.imageRepository.fetchMask(id)
        } catch (e: Exception) {
            return null
        }


        val newBitmap = try {
            skyMask?.let { mask ->
                val resultBitmap =
                    Bitmap.createBitmap(
                        editBitmap.width,
                        editBitmap.height,
                        Bitmap.Config.ARGB_8888
                    )
                val paint = Paint(Paint.ANTI_ALIAS_FLAG)

                val canvas = Canvas(resultBitmap)
                canvas.drawBitmap(editBitmap, 0f, 0f, paint)

                if (averageColor != null) {
                    paint.color = averageColor
                    // averageColorAlpha is a percentage: 50 gives 50 / 100f * 255 = 127.5,
                    // truncated to 127. It is set after color because setting the color also
                    // replaces the paint's alpha.
                    paint.alpha = (averageColorAlpha / 100f * 255).toInt()
                    paint.style = Paint.Style.FILL
                    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
                    canvas.drawRect(0f, 0f, resultBitmap.width.toFloat(), resultBitmap.height.toFloat(), paint)
                }

                val composite = SkyWizardViewModel.blendSkyMask(
                    viewModel,
                    mask,
                    rawMask,
                    skyAlpha,
                    resultBitmap.width,
                    resultBitmap.height
                )

                drawSkyOver(resultBitmap, composite)
                resultBitmap
            }
        } catch (e: Exception) {
            null
        }
        return newBitmap
    }
}
