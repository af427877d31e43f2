package enhance

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

/** Lays an enhanced face back into its photo. */
object FaceComposer {
    /**
     * The photo in the file [sourcePath] with [face] (read at [width] by [height]) laid into [box];
     * the result is written as a new PNG beside the photo, and its path returned.
     */
    fun compose(sourcePath: String, face: Bitmap, box: List<Int>, outline: Int, width: Int, height: Int): String {
        val result = compose(BitmapFactory.decodeFile(sourcePath), face, box, outline, width, height)
        val file = File.createTempFile("face_", ".png", File(sourcePath).parentFile)
        file.outputStream().use { result.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.path
    }

    /**
     * [photo] with [face] scaled into [box] (x, y, width, height); the face fades into the photo over
     * an outline of [outline] pixels inside the box's edge.
     */
    fun compose(photo: Bitmap, face: Bitmap, box: List<Int>, outline: Int, width: Int = face.width, height: Int = face.height): Bitmap {
        val (bx, by, bw, bh) = box
        val w = photo.width
        val pixels = IntArray(w * photo.height).also { photo.getPixels(it, 0, w, 0, 0, w, photo.height) }
        val facePixels = IntArray(width * height).also { face.getPixels(it, 0, width, 0, 0, width, height) }
        for (y in maxOf(by, 0) until minOf(by + bh, photo.height)) {
            for (x in maxOf(bx, 0) until minOf(bx + bw, w)) {
                val edge = minOf(minOf(x - bx, bx + bw - 1 - x), minOf(y - by, by + bh - 1 - y)) + 1
                val weight = if (outline <= 0) 1f else minOf(1f, edge.toFloat() / outline)
                val f = facePixels[(y - by) * height / bh * width + (x - bx) * width / bw]
                pixels[y * w + x] = blend(pixels[y * w + x], f, weight)
            }
        }
        return Bitmap.createBitmap(w, photo.height, Bitmap.Config.ARGB_8888).apply { setPixels(pixels, 0, w, 0, 0, w, photo.height) }
    }

    private fun blend(a: Int, b: Int, weight: Float): Int {
        var out = a and 0xFF000000.toInt()
        for (shift in intArrayOf(16, 8, 0)) {
            val v = (a shr shift and 0xFF) * (1 - weight) + (b shr shift and 0xFF) * weight
            out = out or (Math.round(v) shl shift)
        }
        return out
    }
}
