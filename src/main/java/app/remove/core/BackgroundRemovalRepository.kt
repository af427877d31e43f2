package app.remove.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import data.BackgroundDataSource
import io.DialogUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** The background removal of the remove-background tool: the backend finds the subject. */
class BackgroundRemovalRepository(private val dataSource: BackgroundDataSource) {

    /** The mask of [bitmap]'s subject, as the backend found it; throws an [IOException] on failure. */
    fun removeBackground(bitmap: Bitmap): Bitmap {
        val mask = dataSource.removeBackground(bitmap).mask ?: throw IOException("no mask in the answer")
        val bytes = Base64.decode(mask, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, ImageRepository.processOptions())
            ?: throw IOException("the mask can't be decoded")
    }

    /** Writes [bitmap] as a PNG to a new file of the app's and answers its path; null when that fails. */
    fun saveBitmap(bitmap: Bitmap): String? = try {
        val dir = File(DialogUtils.preferences().filesDir, "removebg").apply { mkdirs() }
        val file = File(dir, "removebg_${System.currentTimeMillis()}.png")
        FileOutputStream(file).use { if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)) return null }
        file.path
    } catch (e: IOException) {
        null
    }
}
