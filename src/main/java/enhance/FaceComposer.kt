package enhance

import android.graphics.Bitmap

/** Lays an enhanced face back into its photo. */
object FaceComposer {
  /**
   * [photo] with [face] scaled into [box] (x, y, width, height); the face fades into the photo over
   * an outline of [outline] pixels inside the box's edge.
   */
  fun compose(photo: Bitmap, face: Bitmap, box: List<Int>, outline: Int): Bitmap {
    val (bx, by, bw, bh) = box
    val w = photo.width
    val pixels = IntArray(w * photo.height).also { photo.getPixels(it, 0, w, 0, 0, w, photo.height) }
    val facePixels = IntArray(face.width * face.height).also { face.getPixels(it, 0, face.width, 0, 0, face.width, face.height) }
    for (y in maxOf(by, 0) until minOf(by + bh, photo.height)) {
      for (x in maxOf(bx, 0) until minOf(bx + bw, w)) {
        val edge = minOf(minOf(x - bx, bx + bw - 1 - x), minOf(y - by, by + bh - 1 - y)) + 1
        val weight = if (outline <= 0) 1f else minOf(1f, edge.toFloat() / outline)
        val f = facePixels[(y - by) * face.height / bh * face.width + (x - bx) * face.width / bw]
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
