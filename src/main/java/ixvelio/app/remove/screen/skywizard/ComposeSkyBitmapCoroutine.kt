/*
 * Builds the final edited image from one set of reads of the current state: selected item, edit
 * bitmap, mask, sky alpha and overlay settings. It fetches the item's mask from the image
 * repository and copies the edit bitmap onto a new ARGB_8888 bitmap. When an average color is set,
 * that color is laid over the copy in OVERLAY mode. The sky from blendSkyMask is then drawn on
 * top. A missing input, a missing fetched mask or any thrown exception yields null.
 */
package ixvelio.app.remove.screen.skywizard

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode

/** Composes the final sky image with all adjustments; returns null on any failure. */
internal suspend fun composeSkyBitmapCoroutine(viewModel: SkyWizardViewModel): Bitmap? {
    val itemId = viewModel.state.value.selectedItemId ?: return null
    val originalBitmap = viewModel.state.value.editBitmap ?: return null
    val maskBitmap = viewModel.state.value.maskBitmap ?: return null
    val skyAlpha = viewModel.state.value.skyAlpha
    val overlayColor = viewModel.state.value.averageColor
    val overlayAlpha = viewModel.state.value.averageColorAlpha
    viewModel.setProgress(null)

    return try {
        val builderMask = viewModel.imageRepository.fetchMask(itemId)
            ?: return null

        val resultBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(originalBitmap, 0f, 0f, paint)

        if (overlayColor != null) {
            paint.color = overlayColor
            // overlayAlpha is a percentage; 50 gives (50 / 100 * 255).toInt() = 127.
            paint.alpha = (overlayAlpha / 100f * 255).toInt()
            paint.style = Paint.Style.FILL
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.OVERLAY)
            canvas.drawRect(0f, 0f, resultBitmap.width.toFloat(), resultBitmap.height.toFloat(), paint)
        }
        // The result's width and height are passed to blendSkyMask, so the blended sky is built
        // for the output's exact size.
        drawSkyOver(
            resultBitmap,
            SkyWizardViewModel.blendSkyMask(
                viewModel,
                builderMask,
                maskBitmap,
                skyAlpha,
                resultBitmap.width,
                resultBitmap.height,
            ),
        )
        resultBitmap
    } catch (e: Exception) {
        null
    }
}
