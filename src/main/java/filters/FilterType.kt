/*
 * Ties each preset to a factory that builds a new GPUImage filter and, for some presets, a setter
 * that maps the slider's 0..1 value onto that filter's own parameter. Callers build with create,
 * then pass the built filter to intensity. Each setter casts to the class its own create returns,
 * so a preset's two lambdas must change together or the cast fails.
 */
package filters

import android.opengl.Matrix
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNonMaximumSuppressionFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageZoomBlurFilter
import kotlin.math.roundToInt

/**
 * The photo editor's filter presets: each makes its GPU filter, and where the filter has a strength,
 * [intensity] sets it from the slider (p 0..1), p = 0 leaving the photo as it is and p = 1 the
 * strongest look. Presets without [intensity] always apply in full and hide the slider.
 */
enum class FilterType(
    val create: () -> GPUImageFilter,
    val intensity: ((GPUImageFilter, Float) -> Unit)? = null,
) {
    /**
     * The library's base filter, which draws the photo unchanged.
     */
    NONE({ GPUImageFilter() }),
    /**
     * Brightness 0 is unchanged; p = 0.5 gives 0.25.
     */
    BRIGHTNESS({ GPUImageBrightnessFilter() }, { f, p -> (f as GPUImageBrightnessFilter).setBrightness(0.5f * p) }),
    /**
     * Built at contrast 1, the photo's own; p raises it toward 2, so p = 0.3 gives 1.3.
     */
    CONTRAST({ GPUImageContrastFilter(1f) }, { f, p -> (f as GPUImageContrastFilter).setContrast(1f + p) }),
    /**
     * Saturation rises from 1, unchanged, to 2 at p = 1.
     */
    SATURATION({ GPUImageSaturationFilter() }, { f, p -> (f as GPUImageSaturationFilter).setSaturation(1f + p) }),
    /**
     * The vignette's start moves inward as p rises: 0.75 at p = 0, 0.30 at p = 1.
     */
    VIGNETTE({ GPUImageVignetteFilter() }, { f, p -> (f as GPUImageVignetteFilter).setVignetteStart(0.75f - 0.45f * p) }),
    /**
     * Haze distance runs from 0 to 0.3; p = 0.5 gives 0.15.
     */
    HAZE({ GPUImageHazeFilter() }, { f, p -> (f as GPUImageHazeFilter).setDistance(0.3f * p) }),
    /**
     * Gamma runs from 1, unchanged, to 3; p = 0.5 gives 2.
     */
    GAMMA({ GPUImageGammaFilter() }, { f, p -> (f as GPUImageGammaFilter).setGamma(1f + 2f * p) }),
    GRAYSCALE({ GPUImageGrayscaleFilter() }),
    /**
     * The hue turns by up to 180 degrees; p = 0.5 turns it 90.
     */
    HUE({ GPUImageHueFilter() }, { f, p -> (f as GPUImageHueFilter).setHue(180f * p) }),
    /**
     * Temperature runs from 5000 at p = 0 to 8000 at p = 1; p = 0.25 gives 5750.
     */
    WHITE_BALANCE({ GPUImageWhiteBalanceFilter() }, { f, p -> (f as GPUImageWhiteBalanceFilter).setTemperature(5000f + 3000f * p) }),
    /**
     * Pixel size runs from 1 to 40; p = 0.5 gives 20.5.
     */
    PIXELATION({ GPUImagePixelationFilter() }, { f, p -> (f as GPUImagePixelationFilter).setPixel(1f + 39f * p) }),
    /**
     * Sharpness runs from 0 to 4.
     */
    SHARPEN({ GPUImageSharpenFilter() }, { f, p -> (f as GPUImageSharpenFilter).setSharpness(4f * p) }),
    /**
     * Shadows take p as it is, 0 to 1.
     */
    HIGHLIGHT_SHADOW({ GPUImageHighlightShadowFilter() }, { f, p -> (f as GPUImageHighlightShadowFilter).setShadows(p) }),
    /**
     * Blur size runs from 0 to 2.
     */
    ZOOM_BLUR({ GPUImageZoomBlurFilter() }, { f, p -> (f as GPUImageZoomBlurFilter).setBlurSize(2f * p) }),
    /**
     * The radius is rounded to a whole number: p = 0.4 gives 2.4, so 2.
     */
    KUWAHARA({ GPUImageKuwaharaFilter() }, { f, p -> (f as GPUImageKuwaharaFilter).setRadius((6 * p).roundToInt()) }),
    MONOCHROME({ GPUImageMonochromeFilter() }, { f, p -> (f as GPUImageMonochromeFilter).setIntensity(p) }),
    DILATION({ GPUImageDilationFilter() }),
    /**
     * The radius is 4p rounded: p = 0.3 gives 1.2, so 1, and below p = 0.125 it stays 0.
     */
    RGB_DILATION({ GPUImageRGBDilationFilter() }, { f, p -> (f as GPUImageRGBDilationFilter).setRadius((4 * p).roundToInt()) }),
    /**
     * Blur size runs from 0 to 3, as for BOX_BLUR.
     */
    GAUSSIAN_BLUR({ GPUImageGaussianBlurFilter() }, { f, p -> (f as GPUImageGaussianBlurFilter).setBlurSize(3f * p) }),
    BULGE_DISTORTION({ GPUImageBulgeDistortionFilter() }, { f, p -> (f as GPUImageBulgeDistortionFilter).setScale(p) }),
    BOX_BLUR({ GPUImageBoxBlurFilter() }, { f, p -> (f as GPUImageBoxBlurFilter).setBlurSize(3f * p) }),
    /**
     * The midtones get red added and blue taken away by the same amount, with green untouched: p =
     * 1 gives (0.3, 0, -0.3).
     */
    COLOR_BALANCE({ GPUImageColorBalanceFilter() }, { f, p -> (f as GPUImageColorBalanceFilter).setMidtones(floatArrayOf(0.3f * p, 0f, -0.3f * p)) }),
    /**
     * Colour levels fall from 255 to 2: p = 0.5 gives 253 * 0.5 = 126.5, rounded to 127, so 128
     * levels.
     */
    POSTERIZE({ GPUImagePosterizeFilter() }, { f, p -> (f as GPUImagePosterizeFilter).setColorLevels(255 - (253 * p).roundToInt()) }),
    /**
     * The threshold runs from 1 down to 0.5; p = 0.2 gives 0.9.
     */
    SOLARIZE({ GPUImageSolarizeFilter() }, { f, p -> (f as GPUImageSolarizeFilter).setThreshold(1f - 0.5f * p) }),
    TOON({ GPUImageToonFilter() }),
    SMOOTH_TOON({ GPUImageSmoothToonFilter() }),
    SKETCH({ GPUImageSketchFilter() }),
    /**
     * Emboss intensity runs from 0 to 2.
     */
    EMBOSS({ GPUImageEmbossFilter() }, { f, p -> (f as GPUImageEmbossFilter).setIntensity(2f * p) }),
    LAPLACIAN({ GPUImageLaplacianFilter() }),
    LUMINANCE_THRESHSOLD({ GPUImageLuminanceThresholdFilter() }),
    SOBEL_EDGE_DETECTION({ GPUImageSobelEdgeDetectionFilter() }),
    /**
     * Three filters are chained in list order (contrast, then edges, then grayscale), all at their
     * defaults and with no slider.
     */
    FILTER_GROUP({ GPUImageFilterGroup(listOf(GPUImageContrastFilter(), GPUImageSobelEdgeDetectionFilter(), GPUImageGrayscaleFilter())) }),
    /**
     * Exposure takes p as it is, 0 to 1.
     */
    EXPOSURE({ GPUImageExposureFilter() }, { f, p -> (f as GPUImageExposureFilter).setExposure(p) }),
    LUMINANCE({ GPUImageLuminanceFilter() }),
    /**
     * setRotateM fills the whole 4x4 array with a rotation about the z axis, in degrees: p = 0.5
     * turns the photo 45.
     */
    TRANSFORM2D({ GPUImageTransformFilter() }, { f, p ->
        (f as GPUImageTransformFilter).setTransform3D(FloatArray(16).also { Matrix.setRotateM(it, 0, 90f * p, 0f, 0f, 1f) })
    }),
    /**
     * The swirl angle runs from 0 to 2.
     */
    SWIRL({ GPUImageSwirlFilter() }, { f, p -> (f as GPUImageSwirlFilter).setAngle(2f * p) }),
    BILATERAL_BLUR({ GPUImageBilateralBlurFilter() }),
    INVERT({ GPUImageColorInvertFilter() }),
    GLASS_SPHERE({ GPUImageGlassSphereFilter() }),
    FALSE_COLOR({ GPUImageFalseColorFilter() }),
    CROSSHATCH({ GPUImageCrosshatchFilter() }),
    CGA_COLORSPACE({ GPUImageCGAColorspaceFilter() }),
    NON_MAXIMUM_SUPPRESSION({ GPUImageNonMaximumSuppressionFilter() }),
    SPHERE_REFRACTION({ GPUImageSphereRefractionFilter() }),
    WEAK_PIXEL_INCLUSION({ GPUImageWeakPixelInclusionFilter() }),
    /**
     * Only red is scaled, from 1 to 2; green and blue are not set.
     */
    RGB({ GPUImageRGBFilter() }, { f, p -> (f as GPUImageRGBFilter).setRed(1f + p) }),
    HALFTONE({ GPUImageHalftoneFilter() }),
}
