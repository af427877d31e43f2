/*
 * Checks that SaveImageJob writes a bitmap through ImageRepository as PNG to a content uri that
 * decodes back to the same size and colour.
 */
package app.remove.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import ixvelio.app.remove.data.SaveImageResult
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SaveImageJobTest {
    @Test
    fun savesTheBitmapToTheGalleryAsItsFormat() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        val job = SaveImageJob(ImageRepository(app), bitmap, Bitmap.CompressFormat.PNG, null)
        @Suppress("UNCHECKED_CAST")
        val result = (job as suspend kotlinx.coroutines.CoroutineScope.() -> Any?).let { withContext(Dispatchers.Unconfined, it) } as SaveImageResult
        val saved = app.contentResolver.openInputStream(result.savedUri!!)!!.use { BitmapFactory.decodeStream(it) }
        assertEquals(20, saved.width)
        // PNG is lossless, so the exact red survives at (5, 5).
        assertEquals(Color.RED, saved.getPixel(5, 5))
    }
}
