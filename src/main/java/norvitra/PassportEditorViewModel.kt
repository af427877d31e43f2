package norvitra

import android.content.Context
import ixvelio.app.remove.snapbg.screen.editor.main.LayerRenderer
import android.graphics.Bitmap
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import data.BackgroundDataSource
import errors.ErrorState
import errors.NetworkError
import errors.ServerError
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.norvitra.data.ClothItem
import ixvelio.app.remove.norvitra.data.PassportTemplate
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tracking.BackgroundCallbacks

/**
 * The passport editor: the cut-out portrait dressed in a garment and rendered on a backdrop at a
 * template's size, the previews of the photo and of its print sheet, and the export.
 */
open class PassportEditorViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    /** The garment last chosen, as shown in the garment list. */
    internal val _bitmapFlow = MutableStateFlow<Bitmap?>(null)

    /** The garment the photo is rendered with; null renders the portrait undressed. */
    internal val _outputBitmapFlow = MutableStateFlow<Bitmap?>(null)
    internal val _passportListState = MutableStateFlow<List<PassportTemplate>>(emptyList())

    /** The rendered photo, then its print sheet. */
    internal val _passportList = MutableStateFlow<List<Uri?>>(emptyList())
    val preview = MutableStateFlow<Uri?>(null)
    val loading = MutableStateFlow(false)
    val error = MutableStateFlow<ErrorState?>(null)

    /** The garment's opacity in percent, as the preview's slider sets it. */
    var clothOpacity = 100

    fun loadTemplates() = viewModelScope.launch { ProcessResultContinuation(this@PassportEditorViewModel)() }

    /** Dresses the portrait in [item], or in nothing. */
    fun selectCloth(item: ClothItem?) = viewModelScope.launch {
        item?.let { LoadClothBitmapContinuation(this@PassportEditorViewModel, it)() }
        LoadNullableClothBitmapContinuation(this@PassportEditorViewModel, item)()
    }

    fun refresh(template: PassportTemplate, uri: Uri, callback: BackgroundCallbacks) =
        viewModelScope.launch { RefreshPassportListContinuation(this@PassportEditorViewModel, template, uri, callback)() }

    /** The photos to export: the free size for a free user, the template's size for premium. */
    suspend fun export(template: PassportTemplate, uri: Uri, callback: BackgroundCallbacks): List<Uri?> =
        ExportPassportContinuation(this, template, uri, callback)()

    fun setLoading(isLoading: Boolean) {
        loading.value = isLoading
    }

    fun refreshPreview() {
        preview.value = _passportList.value.firstOrNull()
    }

    fun handleError(result: CustomResult.Error) {
        error.value = if (result.errorCode == 1600) NetworkError() else ServerError()
    }

    /**
     * The passport photo of [uri]'s cut-out at [template]'s size on [callback]'s backdrop; with
     * [forExport], its print sheet follows.
     */
    suspend fun loadPassports(template: PassportTemplate, uri: Uri, callback: BackgroundCallbacks, forExport: Boolean): List<Uri?> {
        val photo = render(uri, callback, template.width, template.height, watermark = false) ?: return emptyList()
        val saved = imageRepository.saveBitmap(photo, Bitmap.CompressFormat.PNG)
        return if (forExport) listOf(saved, imageRepository.saveBitmap(printSheet(photo), Bitmap.CompressFormat.PNG)) else listOf(saved)
    }

    /** The passport photo at the free [width] × [height], with the watermark when [freeExportEnabled]. */
    suspend fun loadFreePassports(
        template: PassportTemplate,
        uri: Uri,
        callback: BackgroundCallbacks,
        width: Int,
        height: Int,
        freeExportEnabled: Boolean,
    ): Uri? = render(uri, callback, width, height, freeExportEnabled)?.let { imageRepository.saveBitmap(it, Bitmap.CompressFormat.PNG) }

    /**
     * The portrait fitted into [width] × [height], standing on the bottom edge, dressed in the
     * chosen garment (over the full width, on the bottom edge), over the backdrop colour.
     */
    private suspend fun render(uri: Uri, callback: BackgroundCallbacks, width: Int, height: Int, watermark: Boolean): Bitmap? {
        val portrait = imageRepository.loadBitmap(uri) ?: return null
        val cloth = _outputBitmapFlow.value
        return withContext(Dispatchers.Default) {
            val out = IntArray(width * height) { callback.backdropColor() }
            val scale = minOf(width.toFloat() / portrait.width, height.toFloat() / portrait.height)
            place(out, width, height, portrait, scale, ((width - portrait.width * scale) / 2).toInt())
            cloth?.let { place(out, width, height, it, width.toFloat() / it.width, 0, clothOpacity) }
            if (watermark) {
                for (i in width * (height - height / 10) until out.size) out[i] = LayerRenderer.over(out[i], 0x80FFFFFF.toInt())
            }
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { setPixels(out, 0, width, 0, 0, width, height) }
        }
    }

    /** Draws [image] scaled by [scale] over [out], [left] from its left edge and on its bottom edge. */
    private fun place(out: IntArray, width: Int, height: Int, image: Bitmap, scale: Float, left: Int, opacity: Int = 100) {
        val pixels = IntArray(image.width * image.height).also { image.getPixels(it, 0, image.width, 0, 0, image.width, image.height) }
        val w = (image.width * scale).toInt()
        val h = (image.height * scale).toInt()
        val top = height - h
        for (y in maxOf(0, top) until height) for (x in maxOf(0, left) until minOf(width, left + w)) {
            val src = pixels[minOf(image.height - 1, ((y - top) / scale).toInt()) * image.width + minOf(image.width - 1, ((x - left) / scale).toInt())]
            // The garment's opacity scales its alpha before it is laid over.
            out[y * width + x] = LayerRenderer.over(out[y * width + x], ((src ushr 24) * opacity / 100 shl 24) or (src and 0xFFFFFF))
        }
    }

    /** Four copies of [photo], two by two, on white, as they are printed. */
    internal fun printSheet(photo: Bitmap): Bitmap {
        val w = photo.width
        val h = photo.height
        val gap = maxOf(1, w / 20)
        val sheetW = 2 * w + 3 * gap
        val sheetH = 2 * h + 3 * gap
        val sheet = Bitmap.createBitmap(sheetW, sheetH, Bitmap.Config.ARGB_8888).apply { eraseColor(-1) }
        val pixels = IntArray(w * h).also { photo.getPixels(it, 0, w, 0, 0, w, h) }
        for (row in 0..1) for (col in 0..1) sheet.setPixels(pixels, 0, w, gap + col * (w + gap), gap + row * (h + gap), w, h)
        return sheet
    }
}
