package removebg.editor

import android.graphics.Bitmap

import checker.checkBitmap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import ixvelio.app.remove.screen.removebg.editor.RemoveBackgroundMainEditorFragment

// When the bitmap check returns false, the view model builds a result from maskBitmap that the fragment shows.
suspend fun ProcessImageContinuation(
    fragment: RemoveBackgroundMainEditorFragment,
    bitmap: Bitmap,
    maskBitmap: Bitmap,
) {
    val value = fragment.bitmapChecker
    val done: Boolean = withContext(Dispatchers.IO) { checkBitmap(value, bitmap) }
    // A true check only hides loading and recycles the bitmap; no result is built.
    if (done) {
        fragment.hideLoading()
        bitmap.recycle()
        return
    }
    val viewModel: RemoveBackgroundViewModel = fragment.viewModel
    val result = withContext(Dispatchers.IO) { createResult(viewModel, maskBitmap) }
    fragment.showResult(result)
    fragment.hideLoading()
    // maskBitmap is not recycled here. When the caller passes one bitmap for both, it is recycled
    // only after the result is built.
    bitmap.recycle()
}
