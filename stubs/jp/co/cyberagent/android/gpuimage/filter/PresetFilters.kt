// Stand-in for the GPUImage library's preset filters (see ../GPUImage.kt): each does on the CPU what
// its shader does with the same parameters (colour maps per pixel, neighbourhoods, distortions).
// Only the filters and setters the photo editor's filter presets use.
package jp.co.cyberagent.android.gpuimage.filter

import android.graphics.PointF
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

private fun lum(r: Float, g: Float, b: Float) = r * 0.2125f + g * 0.7154f + b * 0.0721f
private fun lum(rgb: FloatArray) = lum(rgb[0], rgb[1], rgb[2])
private fun ch(c: Int, k: Int) = (c shr (16 - 8 * k) and 0xFF) / 255f
private fun lumOf(c: Int) = lum(ch(c, 0), ch(c, 1), ch(c, 2))
private fun to255(v: Float) = (min(1f, max(0f, v)) * 255f + 0.5f).toInt()
private fun pack(alpha: Int, r: Float, g: Float, b: Float) = (alpha shl 24) or (to255(r) shl 16) or (to255(g) shl 8) or to255(b)
private fun grey(alpha: Int, v: Float) = pack(alpha, v, v, v)
private fun at(src: IntArray, w: Int, h: Int, x: Int, y: Int) = src[min(h - 1, max(0, y)) * w + min(w - 1, max(0, x))]

/** Writes each pixel from [f] (source copy, x, y). */
private inline fun remap(pixels: IntArray, w: Int, h: Int, f: (IntArray, Int, Int) -> Int) {
    val src = pixels.copyOf()
    for (y in 0 until h) for (x in 0 until w) pixels[y * w + x] = f(src, x, y)
}

/** The 3x3 Sobel gradient magnitude of the luminance at x, y. */
private fun sobel(src: IntArray, w: Int, h: Int, x: Int, y: Int): Float {
    fun l(dx: Int, dy: Int) = lumOf(at(src, w, h, x + dx, y + dy))
    val gx = -l(-1, -1) - 2 * l(-1, 0) - l(-1, 1) + l(1, -1) + 2 * l(1, 0) + l(1, 1)
    val gy = -l(-1, -1) - 2 * l(0, -1) - l(1, -1) + l(-1, 1) + 2 * l(0, 1) + l(1, 1)
    return sqrt(gx * gx + gy * gy)
}

/** A 3x3 convolution of each colour channel. */
private fun convolve(pixels: IntArray, w: Int, h: Int, kernel: FloatArray, absolute: Boolean = false) = remap(pixels, w, h) { src, x, y ->
    val sum = FloatArray(3)
    for (j in 0..2) for (i in 0..2) {
        val c = at(src, w, h, x + i - 1, y + j - 1)
        for (k in 0..2) sum[k] += ch(c, k) * kernel[j * 3 + i]
    }
    if (absolute) for (k in 0..2) sum[k] = abs(sum[k])
    pack(src[y * w + x] ushr 24, sum[0], sum[1], sum[2])
}

/** Moves pixels: [source] gives where (relative u, v) each output pixel is read from, null for none. */
abstract class GPUImageDistortionStandIn : GPUImageFilter() {
    abstract fun source(u: Float, v: Float, aspect: Float): PointF?

    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        val p = source((x + 0.5f) / width, (y + 0.5f) / height, height.toFloat() / width)
        if (p == null) 0 else at(src, width, height, floor(p.x * width).toInt(), floor(p.y * height).toInt())
    }
}

/** Removes haze: subtracts [distance] (plus [slope] times the height) of white. */
class GPUImageHazeFilter(private var distance: Float = 0.2f, private var slope: Float = 0f) : GPUImageFilter() {
    fun setDistance(value: Float) { distance = value }
    fun setSlope(value: Float) { slope = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val d = v * slope + distance
        for (k in 0..2) rgb[k] = (rgb[k] - d) / (1f - d)
    }
}

/** Raises each channel to [gamma]. */
class GPUImageGammaFilter(private var gamma: Float = 1.2f) : GPUImageFilter() {
    fun setGamma(value: Float) { gamma = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        for (k in 0..2) rgb[k] = rgb[k].pow(gamma)
    }
}

/** Each pixel's luminance as grey. */
open class GPUImageGrayscaleFilter : GPUImageFilter() {
    override fun transform(rgb: FloatArray, u: Float, v: Float) = lum(rgb).let { l -> for (k in 0..2) rgb[k] = l }
}

/** The luminance as grey. */
class GPUImageLuminanceFilter : GPUImageGrayscaleFilter()

/** Turns the hue by [hue] degrees around the grey axis. */
class GPUImageHueFilter(private var hue: Float = 90f) : GPUImageFilter() {
    fun setHue(value: Float) { hue = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val a = Math.toRadians(hue.toDouble())
        val c = cos(a).toFloat()
        val k = (1f - c) / 3f
        val s = sqrt(1f / 3f) * sin(a).toFloat()
        val (r, g, b) = Triple(rgb[0], rgb[1], rgb[2])
        rgb[0] = (c + k) * r + (k - s) * g + (k + s) * b
        rgb[1] = (k + s) * r + (c + k) * g + (k - s) * b
        rgb[2] = (k - s) * r + (k + s) * g + (c + k) * b
    }
}

/** Blocks of [pixel] pixels, each the colour at its centre. */
class GPUImagePixelationFilter(private var pixel: Float = 1f) : GPUImageFilter() {
    fun setPixel(value: Float) { pixel = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        val n = max(1, pixel.toInt())
        if (n > 1) remap(pixels, width, height) { src, x, y -> at(src, width, height, x / n * n + n / 2, y / n * n + n / 2) }
    }
}

/** Lifts the shadows by [shadows] (0 none) and lowers the highlights as [highlights] falls below 1. */
class GPUImageHighlightShadowFilter(private var shadows: Float = 0f, private var highlights: Float = 1f) : GPUImageFilter() {
    fun setShadows(value: Float) { shadows = value }
    fun setHighlights(value: Float) { highlights = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val l = lum(rgb)
        val shift = shadows * (1f - l) * (1f - l) * 0.5f - (1f - highlights) * l * l * 0.5f
        for (k in 0..2) rgb[k] += shift
    }
}

/** Averages nine samples on the line towards [center], [blurSize] hundredths of the way apart. */
class GPUImageZoomBlurFilter(private val center: PointF = PointF(0.5f, 0.5f), private var blurSize: Float = 1f) : GPUImageFilter() {
    fun setBlurSize(value: Float) { blurSize = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        if (blurSize != 0f) remap(pixels, width, height) { src, x, y ->
            val dx = (center.x * width - x) * blurSize / 100f
            val dy = (center.y * height - y) * blurSize / 100f
            val sum = FloatArray(3)
            for (i in -4..4) {
                val c = at(src, width, height, (x + i * dx).roundToInt(), (y + i * dy).roundToInt())
                for (k in 0..2) sum[k] += ch(c, k) / 9f
            }
            pack(src[y * width + x] ushr 24, sum[0], sum[1], sum[2])
        }
    }
}

/** Paints each pixel with the mean of the quarter of its [radius] neighbourhood that varies least. */
class GPUImageKuwaharaFilter(private var radius: Int = 3) : GPUImageFilter() {
    fun setRadius(value: Int) { radius = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        val r = radius
        if (r > 0) remap(pixels, width, height) { src, x, y ->
            var best = FloatArray(3)
            var bestVariance = Float.MAX_VALUE
            for ((sx, sy) in listOf(-1 to -1, 1 to -1, -1 to 1, 1 to 1)) {
                val mean = FloatArray(3)
                var l2 = 0f
                var l1 = 0f
                val n = (r + 1) * (r + 1)
                for (j in 0..r) for (i in 0..r) {
                    val c = at(src, width, height, x + sx * i, y + sy * j)
                    for (k in 0..2) mean[k] += ch(c, k) / n
                    val l = lumOf(c)
                    l1 += l / n
                    l2 += l * l / n
                }
                if (l2 - l1 * l1 < bestVariance) { bestVariance = l2 - l1 * l1; best = mean }
            }
            pack(src[y * width + x] ushr 24, best[0], best[1], best[2])
        }
    }
}

/** Mixes each pixel by [intensity] with its luminance tinted by [color] (overlay). */
class GPUImageMonochromeFilter(private var intensity: Float = 1f, private var color: FloatArray = floatArrayOf(0.6f, 0.45f, 0.3f)) : GPUImageFilter() {
    fun setIntensity(value: Float) { intensity = value }
    fun setColor(value: FloatArray) { color = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val l = lum(rgb)
        for (k in 0..2) {
            val mono = if (l < 0.5f) 2f * l * color[k] else 1f - 2f * (1f - l) * (1f - color[k])
            rgb[k] += (mono - rgb[k]) * intensity
        }
    }
}

/** The brightest red within [radius] pixels, as grey. */
class GPUImageDilationFilter(private val radius: Int = 1) : GPUImageFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        var m = 0f
        for (j in -radius..radius) for (i in -radius..radius) m = max(m, ch(at(src, width, height, x + i, y + j), 0))
        grey(src[y * width + x] ushr 24, m)
    }
}

/** Each channel's brightest value within [radius] pixels. */
class GPUImageRGBDilationFilter(private var radius: Int = 1) : GPUImageFilter() {
    fun setRadius(value: Int) { radius = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        if (radius > 0) remap(pixels, width, height) { src, x, y ->
            val m = FloatArray(3)
            for (j in -radius..radius) for (i in -radius..radius) {
                val c = at(src, width, height, x + i, y + j)
                for (k in 0..2) m[k] = max(m[k], ch(c, k))
            }
            pack(src[y * width + x] ushr 24, m[0], m[1], m[2])
        }
    }
}

/** Separable blur with the weights [weights] gives for offsets 0..radius. */
private fun blur(pixels: IntArray, w: Int, h: Int, radius: Int, weights: (Int) -> Float) {
    if (radius <= 0) return
    val ws = FloatArray(radius + 1) { weights(it) }
    val total = ws[0] + 2 * ws.drop(1).sum()
    for (pass in 0..1) remap(pixels, w, h) { src, x, y ->
        val sum = FloatArray(3)
        for (i in -radius..radius) {
            val c = if (pass == 0) at(src, w, h, x + i, y) else at(src, w, h, x, y + i)
            for (k in 0..2) sum[k] += ch(c, k) * ws[abs(i)] / total
        }
        pack(src[y * w + x] ushr 24, sum[0], sum[1], sum[2])
    }
}

/** Gaussian blur, sigma 2 * [blurSize] pixels. */
class GPUImageGaussianBlurFilter(private var blurSize: Float = 1f) : GPUImageFilter() {
    fun setBlurSize(value: Float) { blurSize = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        val sigma = 2f * blurSize
        blur(pixels, width, height, (2 * sigma).roundToInt()) { exp(-it * it / (2 * sigma * sigma)) }
    }
}

/** Box blur over 2 * [blurSize] pixels each way. */
class GPUImageBoxBlurFilter(private var blurSize: Float = 1f) : GPUImageFilter() {
    fun setBlurSize(value: Float) { blurSize = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) = blur(pixels, width, height, (2 * blurSize).roundToInt()) { 1f }
}

/** Magnifies (positive [scale]) or pinches the circle of [radius] around [center]. */
class GPUImageBulgeDistortionFilter(private val radius: Float = 0.25f, private var scale: Float = 0.5f, private val center: PointF = PointF(0.5f, 0.5f)) : GPUImageDistortionStandIn() {
    fun setScale(value: Float) { scale = value }
    override fun source(u: Float, v: Float, aspect: Float): PointF {
        val dx = u - center.x
        val dy = (v - center.y) * aspect
        val dist = sqrt(dx * dx + dy * dy)
        if (dist >= radius) return PointF(u, v)
        val percent = (1f - (radius - dist) / radius * scale).let { it * it }
        return PointF(center.x + dx * percent, center.y + dy * percent / aspect)
    }
}

/** Shifts the mid tones of each channel by [midtones]. */
class GPUImageColorBalanceFilter : GPUImageFilter() {
    private var midtones = floatArrayOf(0f, 0f, 0f)
    fun setMidtones(value: FloatArray) { midtones = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        for (k in 0..2) rgb[k] += midtones[k] * 4f * rgb[k] * (1f - rgb[k])
    }
}

/** Rounds each channel to [colorLevels] steps. */
class GPUImagePosterizeFilter(private var colorLevels: Int = 10) : GPUImageFilter() {
    fun setColorLevels(value: Int) { colorLevels = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        for (k in 0..2) rgb[k] = floor(rgb[k] * colorLevels + 0.5f) / colorLevels
    }
}

/** Inverts the pixels brighter than [threshold]. */
class GPUImageSolarizeFilter(private var threshold: Float = 0.5f) : GPUImageFilter() {
    fun setThreshold(value: Float) { threshold = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        if (lum(rgb) > threshold) for (k in 0..2) rgb[k] = 1f - rgb[k]
    }
}

/** Black edges (Sobel above [threshold]) over colours rounded to [quantizationLevels] steps. */
open class GPUImageToonFilter(private val threshold: Float = 0.2f, private val quantizationLevels: Float = 10f) : GPUImageFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        val c = src[y * width + x]
        if (sobel(src, width, height, x, y) > threshold) c and -0x1000000
        else FloatArray(3) { floor(ch(c, it) * quantizationLevels + 0.5f) / quantizationLevels }.let { pack(c ushr 24, it[0], it[1], it[2]) }
    }
}

/** The toon filter after a light Gaussian blur. */
class GPUImageSmoothToonFilter : GPUImageToonFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        GPUImageGaussianBlurFilter(0.5f).apply(pixels, width, height)
        super.apply(pixels, width, height)
    }
}

/** Dark lines where the luminance changes (one less the Sobel magnitude), as grey. */
class GPUImageSketchFilter : GPUImageFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        grey(src[y * width + x] ushr 24, 1f - sobel(src, width, height, x, y))
    }
}

/** The Sobel magnitude of the luminance, as grey. */
class GPUImageSobelEdgeDetectionFilter : GPUImageFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        grey(src[y * width + x] ushr 24, sobel(src, width, height, x, y))
    }
}

/** Embosses with the 3x3 kernel scaled by [intensity] (0 leaves the image). */
class GPUImageEmbossFilter(private var intensity: Float = 1f) : GPUImageFilter() {
    fun setIntensity(value: Float) { intensity = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        val i = intensity
        convolve(pixels, width, height, floatArrayOf(-2 * i, -i, 0f, -i, 1f, i, 0f, i, 2 * i))
    }
}

/** The size of each channel's Laplacian. */
class GPUImageLaplacianFilter : GPUImageFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) =
        convolve(pixels, width, height, floatArrayOf(0.5f, 1f, 0.5f, 1f, -6f, 1f, 0.5f, 1f, 0.5f), absolute = true)
}

/** White where the luminance is above [threshold], else black. */
class GPUImageLuminanceThresholdFilter(private var threshold: Float = 0.5f) : GPUImageFilter() {
    fun setThreshold(value: Float) { threshold = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) = (if (lum(rgb) > threshold) 1f else 0f).let { for (k in 0..2) rgb[k] = it }
}

/** Multiplies each channel by 2 to the power [exposure]. */
class GPUImageExposureFilter(private var exposure: Float = 0f) : GPUImageFilter() {
    fun setExposure(value: Float) { exposure = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        for (k in 0..2) rgb[k] *= 2f.pow(exposure)
    }
}

/** Places the image by the 2D part of a 4x4 column-major [setTransform3D] matrix, about the centre. */
class GPUImageTransformFilter : GPUImageDistortionStandIn() {
    private var m = floatArrayOf(1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f)
    fun setTransform3D(value: FloatArray) { m = value }
    override fun source(u: Float, v: Float, aspect: Float): PointF? {
        val x = u * 2f - 1f - m[12]
        val y = (v * 2f - 1f) * aspect - m[13]
        val det = m[0] * m[5] - m[4] * m[1]
        if (det == 0f) return null
        val sx = (m[5] * x - m[4] * y) / det
        val sy = (-m[1] * x + m[0] * y) / det / aspect
        return if (abs(sx) > 1f || abs(sy) > 1f) null else PointF((sx + 1f) / 2f, (sy + 1f) / 2f)
    }
}

/** Twists the circle of [radius] around [center] by up to [angle]. */
class GPUImageSwirlFilter(private val radius: Float = 0.5f, private var angle: Float = 1f, private val center: PointF = PointF(0.5f, 0.5f)) : GPUImageDistortionStandIn() {
    fun setAngle(value: Float) { angle = value }
    override fun source(u: Float, v: Float, aspect: Float): PointF {
        val dx = u - center.x
        val dy = v - center.y
        val dist = sqrt(dx * dx + dy * dy)
        if (dist >= radius) return PointF(u, v)
        val percent = (radius - dist) / radius
        val theta = percent * percent * angle * 8f
        val c = cos(theta)
        val s = sin(theta)
        return PointF(center.x + dx * c - dy * s, center.y + dx * s + dy * c)
    }
}

/** Blurs within 4 pixels, weighting neighbours down as their colour differs ([distanceNormalizationFactor]). */
class GPUImageBilateralBlurFilter(private var distanceNormalizationFactor: Float = 8f) : GPUImageFilter() {
    fun setDistanceNormalizationFactor(value: Float) { distanceNormalizationFactor = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        val c0 = src[y * width + x]
        val sum = FloatArray(3)
        var total = 0f
        for (j in -4..4) for (i in -4..4) {
            val c = at(src, width, height, x + i, y + j)
            var d = 0f
            for (k in 0..2) d += (ch(c, k) - ch(c0, k)).let { it * it }
            val wgt = exp(-(i * i + j * j) / 8f) * exp(-d * distanceNormalizationFactor * distanceNormalizationFactor / 2f)
            for (k in 0..2) sum[k] += ch(c, k) * wgt
            total += wgt
        }
        pack(c0 ushr 24, sum[0] / total, sum[1] / total, sum[2] / total)
    }
}

/** One less each channel. */
class GPUImageColorInvertFilter : GPUImageFilter() {
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        for (k in 0..2) rgb[k] = 1f - rgb[k]
    }
}

/** Refracts the image through a sphere of [radius] around [center]; outside it nothing shows. */
open class GPUImageSphereRefractionFilter(
    private val center: PointF = PointF(0.5f, 0.5f),
    private var radius: Float = 0.25f,
    private val refractiveIndex: Float = 0.71f,
) : GPUImageDistortionStandIn() {
    open val flip = 1f
    fun setRadius(value: Float) { radius = value }
    override fun source(u: Float, v: Float, aspect: Float): PointF? {
        val dx = u - center.x
        val dy = (v - center.y) * aspect
        val dist = sqrt(dx * dx + dy * dy)
        if (dist > radius || radius == 0f) return null
        val nx = dx / radius
        val ny = dy / radius
        val nz = sqrt(max(0f, 1f - nx * nx - ny * ny))
        // refract((0, 0, -1), n, eta)
        val cosI = -nz
        val k = 1f - refractiveIndex * refractiveIndex * (1f - cosI * cosI)
        if (k < 0f) return null
        val f = refractiveIndex * cosI + sqrt(k)
        return PointF(((-f * nx) * flip + 1f) / 2f, ((-f * ny) * flip + 1f) / 2f)
    }
}

/** The sphere refraction, seen the other way round. */
class GPUImageGlassSphereFilter(center: PointF = PointF(0.5f, 0.5f), radius: Float = 0.25f, refractiveIndex: Float = 0.71f) :
    GPUImageSphereRefractionFilter(center, radius, refractiveIndex) {
    override val flip = -1f
}

/** Maps the luminance from [first] (dark) to [second] (light). */
class GPUImageFalseColorFilter(
    private val first: FloatArray = floatArrayOf(0f, 0f, 0.5f),
    private val second: FloatArray = floatArrayOf(1f, 0f, 0f),
) : GPUImageFilter() {
    override fun transform(rgb: FloatArray, u: Float, v: Float) = lum(rgb).let { l -> for (k in 0..2) rgb[k] = first[k] + (second[k] - first[k]) * l }
}

/** Black hatch lines on white, more directions the darker the pixel. */
class GPUImageCrosshatchFilter(private val spacing: Float = 0.03f, private val lineWidth: Float = 0.003f) : GPUImageFilter() {
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        fun on(t: Float) = ((t % spacing) + spacing) % spacing <= lineWidth
        val l = lum(rgb)
        val line = (l < 1f && on(u + v)) || (l < 0.75f && on(u - v)) || (l < 0.5f && on(u + v - spacing / 2)) || (l < 0.3f && on(u - v - spacing / 2))
        for (k in 0..2) rgb[k] = if (line) 0f else 1f
    }
}

/** The nearest of the four CGA colours: black, cyan, magenta and white. */
class GPUImageCGAColorspaceFilter : GPUImageFilter() {
    private val palette = arrayOf(floatArrayOf(0f, 0f, 0f), floatArrayOf(0.33f, 1f, 1f), floatArrayOf(1f, 0.33f, 1f), floatArrayOf(1f, 1f, 1f))
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        val best = palette.minByOrNull { p -> (0..2).sumOf { ((p[it] - rgb[it]) * (p[it] - rgb[it])).toDouble() } }!!
        for (k in 0..2) rgb[k] = best[k]
    }
}

/** Keeps the luminance only where no neighbour is brighter, as grey. */
class GPUImageNonMaximumSuppressionFilter : GPUImageFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        val l = lumOf(src[y * width + x])
        var m = 0f
        for (j in -1..1) for (i in -1..1) if (i != 0 || j != 0) m = max(m, lumOf(at(src, width, height, x + i, y + j)))
        grey(src[y * width + x] ushr 24, if (l < m) 0f else l)
    }
}

/** Turns a lit pixel white where its 3x3 neighbourhood sums above 1.5, as grey. */
class GPUImageWeakPixelInclusionFilter : GPUImageFilter() {
    override fun apply(pixels: IntArray, width: Int, height: Int) = remap(pixels, width, height) { src, x, y ->
        val l = lumOf(src[y * width + x])
        var sum = 0f
        for (j in -1..1) for (i in -1..1) sum += lumOf(at(src, width, height, x + i, y + j))
        grey(src[y * width + x] ushr 24, if (l > 0.01f && sum > 1.5f) 1f else l)
    }
}

/** Multiplies the channels by [red], [green] and [blue]. */
class GPUImageRGBFilter(private var red: Float = 1f, private var green: Float = 1f, private var blue: Float = 1f) : GPUImageFilter() {
    fun setRed(value: Float) { red = value }
    fun setGreen(value: Float) { green = value }
    fun setBlue(value: Float) { blue = value }
    override fun transform(rgb: FloatArray, u: Float, v: Float) {
        rgb[0] *= red
        rgb[1] *= green
        rgb[2] *= blue
    }
}

/** Black dots on white in cells [fractionalWidthOfPixel] of the width, bigger where the cell is darker. */
class GPUImageHalftoneFilter(private var fractionalWidthOfPixel: Float = 0.01f) : GPUImageFilter() {
    fun setFractionalWidthOfAPixel(value: Float) { fractionalWidthOfPixel = value }
    override fun apply(pixels: IntArray, width: Int, height: Int) {
        val n = max(2, (fractionalWidthOfPixel * width).roundToInt())
        remap(pixels, width, height) { src, x, y ->
            val cx = x / n * n + n / 2
            val cy = y / n * n + n / 2
            val radius = (1f - lumOf(at(src, width, height, cx, cy))) * n / 2f * 1.42f
            val d = sqrt(((x - cx) * (x - cx) + (y - cy) * (y - cy)).toFloat())
            grey(src[y * width + x] ushr 24, if (d < radius) 0f else 1f)
        }
    }
}
