// Stand-in for the GPUImage library's filters (see ../GPUImage.kt): each filter does on the CPU
// what its shader does with the same parameters. Only the filters and setters the app uses.
package jp.co.cyberagent.android.gpuimage.filter

import android.graphics.PointF
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

/** The identity filter; subclasses change [transform] (one pixel) or [apply] (the whole image). */
open class GPUImageFilter {
    open fun apply(pixels: IntArray, width: Int, height: Int) {
        val rgb = FloatArray(3)
        for (y in 0 until height) for (x in 0 until width) {
            val i = y * width + x
            val c = pixels[i]
            rgb[0] = (c shr 16 and 0xFF) / 255f
            rgb[1] = (c shr 8 and 0xFF) / 255f
            rgb[2] = (c and 0xFF) / 255f
            transform(rgb, (x + 0.5f) / width, (y + 0.5f) / height)
            pixels[i] = (c and -0x1000000) or (channel(rgb[0]) shl 16) or (channel(rgb[1]) shl 8) or channel(rgb[2])
        }
    }

    /** Changes one pixel's [rgb] (0..1) at the relative position [u], [v]. */
    open fun transform(rgb: FloatArray, u: Float, v: Float) {}

    private fun channel(value: Float) = (min(1f, max(0f, value)) * 255f + 0.5f).toInt()
}

/** Runs its filters one after another. */
open class GPUImageFilterGroup(filters: List<GPUImageFilter>? = null) : GPUImageFilter() {
    val filters: MutableList<GPUImageFilter> = filters.orEmpty().toMutableList()

    override fun apply(pixels: IntArray, width: Int, height: Int) = filters.forEach { it.apply(pixels, width, height) }
}

/** Adds [brightness] (-1..1) to each channel. */
class GPUImageBrightnessFilter(private var brightness: Float = 0f) : GPUImageFilter() {
    fun setBrightness(value: Float) { brightness = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        for (k in 0..2) rgb[k] += brightness
    }
}

/** Stretches each channel around middle grey by [contrast] (0..4, 1 unchanged). */
class GPUImageContrastFilter(private var contrast: Float = 1.2f) : GPUImageFilter() {
    fun setContrast(value: Float) { contrast = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        for (k in 0..2) rgb[k] = (rgb[k] - 0.5f) * contrast + 0.5f
    }
}

/** Mixes each pixel with its luminance by [saturation] (0 grey, 1 unchanged, 2 doubled). */
class GPUImageSaturationFilter(private var saturation: Float = 1f) : GPUImageFilter() {
    fun setSaturation(value: Float) { saturation = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val lum = rgb[0] * 0.2125f + rgb[1] * 0.7154f + rgb[2] * 0.0721f
        for (k in 0..2) rgb[k] = lum + (rgb[k] - lum) * saturation
    }
}

/** Warms (above 5000 K) or cools (below) the picture by [temperature]; [tint] shifts green. */
class GPUImageWhiteBalanceFilter(private var temperature: Float = 5000f, private var tint: Float = 0f) : GPUImageFilter() {
    fun setTemperature(value: Float) { temperature = value }
    fun setTint(value: Float) { tint = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val t = if (temperature < 5000f) 0.0004f * (temperature - 5000f) else 0.00006f * (temperature - 5000f)
        rgb[0] += 0.93f * t * 0.5f
        rgb[1] += 0.54f * t * 0.5f - tint / 100f * 0.1f
        rgb[2] -= t * 0.5f
    }
}

/** Darkens towards [color] from [start] to [end] (distances from [center], in image widths). */
class GPUImageVignetteFilter(
    private var center: PointF = PointF(0.5f, 0.5f),
    private var color: FloatArray = floatArrayOf(0f, 0f, 0f),
    private var start: Float = 0.3f,
    private var end: Float = 0.75f,
) : GPUImageFilter() {
    fun setVignetteStart(value: Float) { start = value }
    fun setVignetteEnd(value: Float) { end = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val d = sqrt((u - center.x) * (u - center.x) + (v - center.y) * (v - center.y))
        val amount = if (end <= start) (if (d >= end) 1f else 0f) else min(1f, max(0f, (d - start) / (end - start)))
        for (k in 0..2) rgb[k] += (color[k] - rgb[k]) * amount
    }
}

/** Adds [sharpness] (-4..4) times the difference between a pixel and its four neighbours. */
class GPUImageSharpenFilter(private var sharpness: Float = 0f) : GPUImageFilter() {
    fun setSharpness(value: Float) { sharpness = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        if (sharpness == 0f) return
        val src = pixels.copyOf()
        for (y in 0 until height) for (x in 0 until width) {
            val i = y * width + x
            var out = src[i] and -0x1000000
            for (shift in intArrayOf(16, 8, 0)) {
                fun at(px: Int, py: Int) = src[min(height - 1, max(0, py)) * width + min(width - 1, max(0, px))] shr shift and 0xFF
                val c = at(x, y)
                val edge = 4 * c - at(x - 1, y) - at(x + 1, y) - at(x, y - 1) - at(x, y + 1)
                out = out or (min(255, max(0, (c + sharpness * edge / 4f).toInt())) shl shift)
            }
            pixels[i] = out
        }
    }
}
