package imaging

import android.graphics.BitmapFactory

/** Reads an image file's size without decoding its pixels. */
class ImageSizeReader {
    companion object {
        /** The width and height of the image at [path]; null when it isn't one. */
        fun readSize(path: String): Pair<Int, Int>? {
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(path, options)
            return if (options.outWidth > 0 && options.outHeight > 0) Pair(options.outWidth, options.outHeight) else null
        }
    }
}
