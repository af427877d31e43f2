package app.remove.core

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.remove.ui.SaveQuality
import io.DialogUtils
import ixvelio.app.remove.data.SaveImageResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlin.math.sqrt

/**
 * The photos a tool works on: the picked photo is copied to the process file and decoded, brought
 * down to the tool's size, into [processBitmap].
 */
class ImageRepository(private val context: Context) {
    var processBitmap: Bitmap? = null

    /**
     * Saves [bitmap] to the gallery, in the album [albumName] of the device's pictures, as [format];
     * null when the gallery refuses it.
     */
    @JvmOverloads
    fun saveImage(bitmap: Bitmap, albumName: String, format: Bitmap.CompressFormat, quality: Int = 100): SaveImageResult? {
        val png = format == Bitmap.CompressFormat.PNG
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "${albumName}_${System.currentTimeMillis()}." + if (png) "png" else "jpg")
            put(MediaStore.Images.Media.MIME_TYPE, if (png) "image/png" else "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + albumName)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return null
        val written = resolver.openOutputStream(uri)?.use { bitmap.compress(format, quality, it) } ?: false
        return if (written) SaveImageResult(uri) else null
    }

    /** Saves a tool's result: a PNG at BEST quality, else a JPEG; null when there is none. */
    fun saveImage(bitmap: Bitmap?, quality: SaveQuality): SaveImageResult? = bitmap?.let {
        if (quality == SaveQuality.BEST) saveImage(it, ALBUM, Bitmap.CompressFormat.PNG) else saveImage(it, ALBUM, Bitmap.CompressFormat.JPEG, 90)
    }

    /** The copy of the photo that a style is rendered from. */
    fun tempPath(): String = File(context.cacheDir, "anime_input.png").path

    /** The photo the tool works on, as it was prepared. */
    fun load(): Bitmap? = decodeFile(originalPath())

    /** Where that photo is. */
    fun source(): String = originalPath()

    /** The photo at [path]; throws when it can't be decoded. */
    fun loadBitmap(path: String): Bitmap = decodeFile(path) ?: throw java.io.IOException("cannot decode $path")

    /** Saves a sky result to the gallery's album as [format]; null when the gallery refuses it. */
    fun saveImage(bitmap: Bitmap, format: Bitmap.CompressFormat): SaveImageResult? = saveImage(bitmap, ALBUM, format)

    /** The photo a tool opens when it is given none: the prepared process file. */
    fun defaultImageFile(): File = File(processFilePath())

    fun defaultImagePath(): String = processFilePath()

    /** The width and height of the image at [uri], read from its header; null when it can't be read. */
    fun getImageSize(uri: Uri): Pair<Int, Int>? = runCatching {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        if (options.outWidth > 0 && options.outHeight > 0) options.outWidth to options.outHeight else null
    }.getOrNull()

    /** The image at [url] (a sky the backend serves); null when it can't be decoded. */
    fun fetchMask(url: String): Bitmap? = java.net.URL(url).openStream().use { BitmapFactory.decodeStream(it) }

    /** The cache folder the tools keep their working copies in, with a trailing separator. */
    fun tempDirPath(): String = context.cacheDir.path + File.separator

    /** The prepared photo a tool sends to the backend. */
    fun inputImageFile(): File = File(processFilePath())

    /** A new empty file in the cache for the camera to write its photo into. */
    fun createCameraTempFile(): File = File.createTempFile("camera_", ".jpg", context.cacheDir)

    /** Writes [bitmap] as a JPEG to a new file of the cache folder for sharing; its path, or null when it fails. */
    fun saveBitmapToFile(bitmap: Bitmap): String? = runCatching {
        val file = File(tempDirPath(), "share_${System.currentTimeMillis()}.jpg")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        file.path
    }.getOrNull()

    /** Saves an exported photo to the gallery's album as a PNG; null when the gallery refuses it. */
    fun saveToGallery(bitmap: Bitmap): SaveImageResult? = saveImage(bitmap, ALBUM, Bitmap.CompressFormat.PNG)

    /** Writes [bitmap] as a PNG to a new file of the cache folder; its file uri, or null when it fails. */
    fun saveToCache(bitmap: Bitmap): Uri? = runCatching {
        val file = File.createTempFile("cache_", ".png", File(tempDirPath()))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Uri.fromFile(file)
    }.getOrNull()

    /** [bitmap] scaled so that its longer side is [dimension] px; null for a dimension under 1. */
    fun resizeBitmap(bitmap: Bitmap, dimension: Int): Bitmap? {
        if (dimension < 1) return null
        val scale = dimension.toFloat() / maxOf(bitmap.width, bitmap.height)
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
    }

    /** The image at [uri], a web address or a content or file uri; null for a null uri or an image that can't be had. */
    suspend fun loadBitmap(uri: Uri?): Bitmap? = uri?.let {
        withContext(Dispatchers.IO) {
            runCatching {
                val input = if (it.scheme == "http" || it.scheme == "https") URL(it.toString()).openStream() else context.contentResolver.openInputStream(it)
                input?.use { stream -> BitmapFactory.decodeStream(stream, null, processOptions()) }
            }.getOrNull()
        }
    }

    /** Writes [bitmap] in [format] to a new file of the app's and answers its uri; null when that fails. */
    fun saveBitmap(bitmap: Bitmap, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): Uri? = runCatching {
        val dir = File(context.filesDir, "images").apply { mkdirs() }
        val file = File(dir, "image_${System.nanoTime()}.${if (format == Bitmap.CompressFormat.PNG) "png" else "jpg"}")
        FileOutputStream(file).use { out -> check(bitmap.compress(format, 100, out)) }
        Uri.fromFile(file)
    }.getOrNull()

    companion object {
        const val ALBUM = "IxveLio"

        /** The prepared photo a tool starts from: the process file. */
        @JvmStatic
        fun originalPath(): String = processFilePath()

        @JvmStatic
        fun decodeFile(path: String): Bitmap? = BitmapFactory.decodeFile(path, processOptions())

        /** [bitmap] with its longest side brought down to [maxSize]; null stays null. */
        @JvmStatic
        fun downscale(bitmap: Bitmap?, maxSize: Int): Bitmap? {
            if (bitmap == null || maxOf(bitmap.width, bitmap.height) <= maxSize) return bitmap
            val scale = maxSize.toDouble() / maxOf(bitmap.width, bitmap.height)
            return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        }

        /** The file a tool's input is kept in while it works on it. */
        /** The prepared photo of the tool (the process file), decoded; null when there is none. */
        @JvmStatic
        fun loadDefaults(): Bitmap? = decodeFile(originalPath())

        /** [bitmap] scaled to [width] x [height], in [config] when one is given. */
        @JvmStatic
        fun resize(bitmap: Bitmap, width: Int, height: Int, config: Bitmap.Config?): Bitmap {
            val scaled = Bitmap.createScaledBitmap(bitmap, width, height, true)
            return if (config == null || scaled.config == config) scaled else scaled.copy(config, false)
        }

        @JvmStatic
        fun processFilePath(): String = File(DialogUtils.preferences().filesDir, "process.jpg").path

        /** How process bitmaps are decoded: ARGB_8888, so that 4 bytes make a pixel. */
        @JvmStatic
        fun processOptions(): BitmapFactory.Options =
            BitmapFactory.Options().apply { inPreferredConfig = Bitmap.Config.ARGB_8888 }

        /**
         * Decodes [uri] into [repository]'s process bitmap, scaled down so that its pixels take at most
         * [sizeAsKByte] KB; a smaller photo keeps its size. False when the photo can't be decoded.
         */
        @JvmStatic
        fun initProcessBitmap(repository: ImageRepository, uri: Uri, sizeAsKByte: Int, options: BitmapFactory.Options): Boolean {
            val bitmap = decode(uri, sizeAsKByte.toLong() * 1024, options) ?: return false
            repository.processBitmap = bitmap
            return true
        }

        /**
         * Writes [uri]'s photo to [file] in [format], scaled down to at most [maxSizeAsKByte] KB of
         * pixels; [recycle] drops the decoded bitmap afterwards.
         */
        @JvmStatic
        fun saveBitmapToFile(uri: Uri, maxSizeAsKByte: Int, file: File, format: Bitmap.CompressFormat, recycle: Boolean) {
            val bitmap = decode(uri, maxSizeAsKByte.toLong() * 1024, processOptions())
                ?: throw IllegalArgumentException("Cannot decode $uri")
            file.parentFile?.mkdirs()
            FileOutputStream(file).use { bitmap.compress(format, 100, it) }
            if (recycle) bitmap.recycle()
        }

        private fun decode(uri: Uri, maxBytes: Long, options: BitmapFactory.Options): Bitmap? {
            val resolver = DialogUtils.preferences().contentResolver
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null
            val pixels = bounds.outWidth.toLong() * bounds.outHeight
            val scale = minOf(1.0, sqrt(maxBytes / 4.0 / pixels))
            // Decode at the largest power-of-two step that stays above the target, then scale exactly.
            var sample = 1
            while (bounds.outWidth / (sample * 2) >= bounds.outWidth * scale && bounds.outHeight / (sample * 2) >= bounds.outHeight * scale) {
                sample *= 2
            }
            options.inSampleSize = sample
            val decoded = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
            val width = maxOf(1, (bounds.outWidth * scale).toInt())
            val height = maxOf(1, (bounds.outHeight * scale).toInt())
            if (decoded.width <= width && decoded.height <= height) return decoded
            return Bitmap.createScaledBitmap(decoded, width, height, true).also { if (it !== decoded) decoded.recycle() }
        }
    }
}
