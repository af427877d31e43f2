package app.remove.core

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import data.BackgroundDataSource
import io.DialogUtils
import ixvelio.app.remove.snapbg.screen.removebg.RemovedImageData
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

    /**
     * SnapBG's cut-out: the photo at [replacedImageUri], else at [imageUri], keeps its pixels where the
     * backend's mask is opaque and turns transparent elsewhere; it is saved as a PNG. The chosen
     * background ([backgroundColor], [backgroundImageUri]) is laid under it later, by the layer editor.
     * Throws an [IOException] when the photo can't be read or the backend fails.
     */
    @Suppress("UNUSED_PARAMETER")
    fun removeBackground(imageUri: Uri, backgroundColor: Int?, replacedImageUri: Uri?, backgroundImageUri: Uri?): RemovedImageData {
        val source = replacedImageUri ?: imageUri
        val photo = DialogUtils.preferences().contentResolver.openInputStream(source)?.use {
            BitmapFactory.decodeStream(it, null, ImageRepository.processOptions())
        } ?: throw IOException("cannot decode $source")
        val w = photo.width
        val h = photo.height
        val pixels = IntArray(w * h).also { photo.getPixels(it, 0, w, 0, 0, w, h) }
        val alpha = IntArray(w * h)
        Bitmap.createScaledBitmap(removeBackground(photo), w, h, false).getPixels(alpha, 0, w, 0, 0, w, h)
        for (i in pixels.indices) {
            val a = alpha[i] ushr 24
            pixels[i] = if (a == 0) 0 else (pixels[i] and 0xFFFFFF) or (a shl 24)
        }
        val cut = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, h) }
        val path = saveBitmap(cut) ?: throw IOException("the cut-out can't be saved")
        return RemovedImageData(Uri.fromFile(File(path)))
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
