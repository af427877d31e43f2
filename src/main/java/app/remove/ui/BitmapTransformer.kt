/*
 * Rotates a whole bitmap by the given degrees on the Default dispatcher, off the caller's thread,
 * returning a new bitmap drawn with filtering.
 */
package app.remove.ui

import android.graphics.Bitmap
import android.graphics.Matrix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object BitmapTransformer {
    suspend fun transformBitmap(bitmap: Bitmap, degrees: Int): Bitmap {
        return withContext(Dispatchers.Default) {
            val matrix = Matrix().apply { postRotate(degrees.toFloat()) }
            Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
    }
}
