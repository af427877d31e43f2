package app.remove.core

import android.content.Context
import android.graphics.Bitmap
import java.io.File

/** Writes [bitmap] as a PNG to a new file in the cache: its path, or null when it can't be written. */
fun saveBitmapToFile(context: Context, bitmap: Bitmap): String? = try {
    val file = File.createTempFile("image_", ".png", context.cacheDir)
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    file.path
} catch (e: java.io.IOException) {
    null
}
