package ixvelio.app.remove.snapbg.screen.editor.main

import android.graphics.Bitmap
import android.graphics.Rect
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerAdjust
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerOutline
import ixvelio.app.remove.snapbg.screen.editor.main.model.LayerShadow
import layeritems.EditorMenuLayerItem
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import outlineutils.isNone
import shadowutils.isNone

/** A layer on the canvas: its picture [source] drawn into [x], [y], [width] x [height], with its effects in [item]. */
data class EditorLayer(
    val item: EditorMenuLayerItem,
    val source: Bitmap,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val isConcept: Boolean = false,
)

/** A rendered layer: ARGB [pixels] of [rect]'s size, placed at [rect] on the canvas. */
class LayerPiece(val pixels: IntArray, val rect: Rect) {
    fun toBitmap(): Bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        .also { it.setPixels(pixels, 0, rect.width(), 0, 0, rect.width(), rect.height()) }
}

/**
 * Draws the layer editor's layers with pixel arithmetic: each layer scaled to its place, flipped and
 * turned by quarter turns about its centre, with its outline (its shape grown by the outline size)
 * and its drop shadow (its shape, offset, blurred and faded) under it.
 */
object LayerRenderer {
    fun renderLayer(layer: EditorLayer): LayerPiece {
        var w = layer.width.coerceAtLeast(1)
        var h = layer.height.coerceAtLeast(1)
        var px = adjusted(scaled(layer.source, w, h), layer.item.adjusts)
        val t = layer.item.transformInfo
        if (t.isFlipHozirontal) px = IntArray(w * h) { px[(it / w) * w + (w - 1 - it % w)] }
        if (t.isFlipVertical) px = IntArray(w * h) { px[(h - 1 - it / w) * w + it % w] }
        repeat(Math.floorMod((t.r / 90f).roundToInt(), 4)) {
            // A clockwise quarter turn: the new (x, y) comes from the old (y, h - 1 - x).
            val src = px; val ow = w; val oh = h
            px = IntArray(ow * oh) { i -> val x = i % oh; val y = i / oh; src[(oh - 1 - x) * ow + y] }
            w = oh; h = ow
        }
        val left = layer.x + (layer.width - w) / 2
        val top = layer.y + (layer.height - h) / 2
        val shadow = layer.item.shadow
        val outline = layer.item.outline
        val (dx, dy) = if (shadow.isNone()) 0 to 0 else shadowOffset(shadow)
        val blur = if (shadow.isNone()) 0 else shadow.blur / 10
        val grow = if (outline.isNone()) 0 else outline.size
        val m = maxOf(kotlin.math.abs(dx), kotlin.math.abs(dy)) + blur + grow
        val pw = w + 2 * m
        val ph = h + 2 * m
        val out = IntArray(pw * ph)
        if (!shadow.isNone()) {
            val alpha = FloatArray(pw * ph)
            for (y in 0 until h) for (x in 0 until w) {
                val tx = x + m + dx; val ty = y + m + dy
                if (tx in 0 until pw && ty in 0 until ph) alpha[ty * pw + tx] = (px[y * w + x] ushr 24) / 255f
            }
            val blurred = boxBlur(alpha, pw, ph, blur)
            val rgb = shadow.color and 0xFFFFFF
            for (i in out.indices) {
                val a = (blurred[i] * shadow.intensity / 100f * 255).roundToInt().coerceIn(0, 255)
                if (a > 0) out[i] = over(out[i], (a shl 24) or rgb)
            }
        }
        if (!outline.isNone()) drawOutline(out, pw, px, w, h, m, outline)
        for (y in 0 until h) for (x in 0 until w) {
            val i = (y + m) * pw + x + m
            out[i] = over(out[i], px[y * w + x])
        }
        return LayerPiece(out, Rect(left - m, top - m, left - m + pw, top - m + ph))
    }

    /**
     * [px] with each adjustment applied in turn: brightness adds up to 128 to each channel, contrast
     * scales the channels' distance from mid-grey by (100 + value) %, saturation their distance from
     * the pixel's grey. Alpha stays.
     */
    fun adjusted(px: IntArray, adjusts: List<LayerAdjust>): IntArray {
        var out = px
        for (adjust in adjusts) {
            val v = adjust.value
            if (v == 0f) continue
            out = IntArray(out.size) { i ->
                val c = out[i]
                val grey = ((c shr 16 and 0xFF) * 0.299f + (c shr 8 and 0xFF) * 0.587f + (c and 0xFF) * 0.114f)
                fun ch(shift: Int): Int {
                    val x = (c shr shift and 0xFF).toFloat()
                    val y = when (adjust.id) {
                        LayerAdjust.BRIGHTNESS -> x + v * 1.28f
                        LayerAdjust.CONTRAST -> (x - 128f) * (100f + v) / 100f + 128f
                        else -> grey + (x - grey) * (100f + v) / 100f
                    }
                    return y.roundToInt().coerceIn(0, 255) shl shift
                }
                (c and -0x1000000) or ch(16) or ch(8) or ch(0)
            }
        }
        return out
    }

    /** The canvas of [width] x [height]: [background] stretched over it, then each layer in order. */
    fun render(width: Int, height: Int, background: Bitmap?, layers: List<EditorLayer>): Bitmap {
        val canvas = background?.let { scaled(it, width, height) } ?: IntArray(width * height) { -1 }
        for (layer in layers) {
            val piece = renderLayer(layer)
            val r = piece.rect
            for (y in 0 until r.height()) for (x in 0 until r.width()) {
                val cx = r.left + x; val cy = r.top + y
                if (cx in 0 until width && cy in 0 until height) {
                    canvas[cy * width + cx] = over(canvas[cy * width + cx], piece.pixels[y * r.width() + x])
                }
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            .also { it.setPixels(canvas, 0, width, 0, 0, width, height) }
    }

    /** 45 degrees (below-right) turned by 0.9 degree per step of direction, [LayerShadow.distance] long. */
    fun shadowOffset(shadow: LayerShadow): Pair<Int, Int> {
        val angle = Math.toRadians(45.0 + shadow.direction * 0.9)
        return (shadow.distance * cos(angle)).roundToInt() to (shadow.distance * sin(angle)).roundToInt()
    }

    private fun drawOutline(out: IntArray, pw: Int, px: IntArray, w: Int, h: Int, m: Int, outline: LayerOutline) {
        val rgb = outline.color and 0xFFFFFF
        val s = outline.size
        for (y in -s until h + s) for (x in -s until w + s) {
            var a = 0
            for (yy in maxOf(0, y - s)..minOf(h - 1, y + s)) for (xx in maxOf(0, x - s)..minOf(w - 1, x + s)) {
                a = maxOf(a, px[yy * w + xx] ushr 24)
            }
            if (a > 0) {
                val i = (y + m) * pw + x + m
                out[i] = over(out[i], (a shl 24) or rgb)
            }
        }
    }

    /** [src] ([w] x [h]) averaged over [r] pixels each way, rows then columns; the edges repeat outward. */
    fun boxBlur(src: FloatArray, w: Int, h: Int, r: Int): FloatArray {
        if (r <= 0) return src
        val tmp = FloatArray(src.size)
        for (y in 0 until h) for (x in 0 until w) {
            var sum = 0f
            for (k in -r..r) sum += src[y * w + (x + k).coerceIn(0, w - 1)]
            tmp[y * w + x] = sum / (2 * r + 1)
        }
        val out = FloatArray(src.size)
        for (y in 0 until h) for (x in 0 until w) {
            var sum = 0f
            for (k in -r..r) sum += tmp[(y + k).coerceIn(0, h - 1) * w + x]
            out[y * w + x] = sum / (2 * r + 1)
        }
        return out
    }

    /** [bitmap]'s pixels resampled (nearest) to [w] x [h]. */
    private fun scaled(bitmap: Bitmap, w: Int, h: Int): IntArray {
        val bw = bitmap.width; val bh = bitmap.height
        val src = IntArray(bw * bh).also { bitmap.getPixels(it, 0, bw, 0, 0, bw, bh) }
        if (bw == w && bh == h) return src
        return IntArray(w * h) { i -> src[(i / w * bh / h) * bw + (i % w * bw / w)] }
    }

    /** [top] composited over [bottom] (both unpremultiplied ARGB). */
    fun over(bottom: Int, top: Int): Int {
        val ta = top ushr 24
        if (ta == 255) return top
        if (ta == 0) return bottom
        val ba = bottom ushr 24
        val oa = ta + ba * (255 - ta) / 255
        if (oa == 0) return 0
        fun ch(shift: Int): Int {
            val t = (top shr shift) and 0xFF; val b = (bottom shr shift) and 0xFF
            return ((t * ta + b * ba * (255 - ta) / 255) / oa).coerceIn(0, 255)
        }
        return (oa shl 24) or (ch(16) shl 16) or (ch(8) shl 8) or ch(0)
    }
}
