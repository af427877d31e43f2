package data

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import com.google.gson.Gson
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.EditorSticker
import ixvelio.app.remove.network.model.AnimeEffect
import ixvelio.app.remove.network.model.AnimeRenderResponse
import ixvelio.app.remove.network.model.BackgroundsResponse
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.network.model.DetectObjectsResponse
import ixvelio.app.remove.network.model.EnhanceImageResponse
import ixvelio.app.remove.network.model.EraseObjectResponse
import ixvelio.app.remove.network.model.ImageResponse
import ixvelio.app.remove.network.model.RemoveBackgroundResponse
import ixvelio.app.remove.network.model.SkyMaskResponse
import ixvelio.app.remove.network.model.TextScanResponse
import ixvelio.app.remove.network.model.WireScanResponse
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategory
import ixvelio.app.remove.snapbg.data.SnapBGHomeTemplateCategoryPage
import ixvelio.app.remove.snapbg.data.editor.stock.StockSearchResult
import okhttp3.HttpUrl.Companion.toHttpUrl
import ixvelio.app.remove.norvitra.data.PassportTemplate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import prefs.PremiumStatus
import urls.AssetUrls
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * The app's remote data: the backend's image services (and backgrounds, templates and stickers).
 * The backend is at the `base_endpoint` setting, or at R.string.base_endpoint while none is set.
 * Calls block: run them off the main thread. A failed call throws an [IOException].
 */
class BackgroundDataSource(private val context: Context) {
    private val client = OkHttpClient.Builder().callTimeout(60, TimeUnit.SECONDS).build()
    private val gson = Gson()

    /** The backend session of the last detection, which holds the photo and what was found in it. */
    var detectSessionId: String? = null
        private set

    fun baseUrl(): String = PremiumStatus.getString(context, KEY_BASE_ENDPOINT) ?: context.getString(R.string.base_endpoint)

    /** Sends [bitmap] for object detection; the backend keeps it in a new session. */
    fun detectObjects(bitmap: Bitmap): DetectObjectsResponse =
        post("api/v1/objects/detect", mapOf("image" to encode(bitmap)), DetectObjectsResponse::class.java)
            .also { detectSessionId = it.sessionId }

    /**
     * Erases from the image of [sessionId] the pixels of [mask] (a base64 PNG, opaque where to erase)
     * and of the detected objects [objectIds]; the result is kept in the answer's session.
     */
    fun eraseObject(sessionId: String, mask: String?, objectIds: List<String>, superErase: Boolean = false): EraseObjectResponse =
        post(
            "api/v1/objects/erase",
            mapOf("session_id" to sessionId, "mask" to mask, "object_ids" to objectIds, "super_erase" to superErase),
            EraseObjectResponse::class.java,
        )

    /** Sends [bitmap] to be scanned for text; the backend keeps it in [sessionId] or a new session. */
    fun scanText(bitmap: Bitmap, sessionId: String?): TextScanResponse =
        post("api/v1/text/scan", mapOf("image" to encode(bitmap), "session_id" to sessionId), TextScanResponse::class.java)

    /** Sends [bitmap] to be scanned for wires; the backend keeps it in [sessionId] or a new session. */
    fun scanWires(bitmap: Bitmap, sessionId: String?): WireScanResponse =
        post("api/v1/wires/scan", mapOf("image" to encode(bitmap), "session_id" to sessionId), WireScanResponse::class.java)

    /**
     * Face enhance: the photo [inputImage] upscaled by [zoomFactor], with the faces the backend finds
     * enhanced by each of [faceModelIds]; [extra], when given, is sent along.
     */
    fun enhanceFace(
        inputImage: MultipartBody.Part,
        zoomFactor: MultipartBody.Part,
        extra: MultipartBody.Part?,
        faceModelIds: MultipartBody.Part,
    ): EnhanceImageResponse {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addPart(inputImage).addPart(zoomFactor)
        extra?.let { body.addPart(it) }
        return send("api/v1/faces/enhance", body.addPart(faceModelIds).build(), EnhanceImageResponse::class.java)
    }

    /** An old photo restored: denoised, its contrast brought back. */
    fun restorePhoto(bitmap: Bitmap): ImageResponse =
        post("api/v1/photos/restore", mapOf("image" to encode(bitmap)), ImageResponse::class.java)

    /** [bitmap] restyled. */
    fun restylePhoto(bitmap: Bitmap): ImageResponse =
        post("api/v1/photos/restyle", mapOf("image" to encode(bitmap)), ImageResponse::class.java)

    /** Sends [bitmap] to have its subject found; the answer's mask is opaque on the subject. */
    fun removeBackground(bitmap: Bitmap): RemoveBackgroundResponse =
        post("api/v1/background/remove", mapOf("image" to encode(bitmap)), RemoveBackgroundResponse::class.java)

    /** The photo backgrounds the backend offers, each with its category. */
    /** The template categories at [url] (the preview's templates tab). */
    fun getHomeCategories(url: String): CustomResult<SnapBGHomeTemplateCategoryPage> = outcome {
        call(Request.Builder().url(url).build(), "api/templates/v1/categories", SnapBGHomeTemplateCategoryPage::class.java)
    }

    fun getBackgrounds(): BackgroundsResponse =
        call(Request.Builder().url(baseUrl() + "api/v1/backgrounds").build(), "api/v1/backgrounds", BackgroundsResponse::class.java)

    /** The bytes at [url], such as a background photo; throws on a failed answer. */
    fun download(url: String): ByteArray =
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("${response.code} from $url")
            response.body?.bytes() ?: throw IOException("empty answer from $url")
        }

    /** The photo editor's sticker tabs. */
    fun getEditorStickers(): EditorSticker =
        call(Request.Builder().url(baseUrl() + "api/v1/stickers").build(), "api/v1/stickers", EditorSticker::class.java)

    /** The anime styles the backend offers. */
    fun animeEffects(): List<AnimeEffect> =
        call(Request.Builder().url(baseUrl() + "api/v1/anime/effects").build(), "api/v1/anime/effects", Array<AnimeEffect>::class.java).toList()

    /** Renders [bitmap] in the style [effectId] at [quality] ("fast" or "best"); a rate-limited [clientId] gets the wait. */
    fun renderAnime(bitmap: Bitmap, effectId: String, quality: String, clientId: String): AnimeRenderResponse =
        post("api/v1/anime/render", mapOf("image" to encode(bitmap), "effect_id" to effectId, "quality" to quality,
            "client_id" to clientId), AnimeRenderResponse::class.java, 429)

    /** Sends the photo [inputImage] (a form part) for the mask of its sky; a failed call is an Error(1400). */
    fun detectSkyMask(inputImage: MultipartBody.Part): CustomResult<SkyMaskResponse> = outcome {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM).addPart(inputImage).build()
        call(Request.Builder().url(baseUrl() + "api/v1/sky/detect").post(body).build(), "api/v1/sky/detect", SkyMaskResponse::class.java)
    }

    /** The skies the backend offers, each with its category; a failed call is an Error(1400). */
    fun fetchBackgrounds(): CustomResult<BackgroundsResponse> = outcome {
        call(Request.Builder().url(baseUrl() + "api/v1/sky/backgrounds").get().build(), "api/v1/sky/backgrounds", BackgroundsResponse::class.java)
    }

    private fun <T> outcome(call: () -> T): CustomResult<T> =
        try {
            CustomResult.Success(call())
        } catch (e: IOException) {
            CustomResult.Error(1400)
        }

    /** The stock photos and collections whose names match [query] (all of them for an empty query). */
    fun searchStock(query: String): StockSearchResult {
        val url = (baseUrl() + "api/v1/stock/search").toHttpUrl().newBuilder().addQueryParameter("query", query).build()
        return call(Request.Builder().url(url).build(), "api/v1/stock/search", StockSearchResult::class.java)
    }

    /** The page [page] of SnapBG's template categories, [pageSize] a page. */
    fun templateCategories(page: String, pageSize: Int): SnapBGHomeTemplateCategoryPage {
        val url = (baseUrl() + "api/templates/v1/categories").toHttpUrl().newBuilder()
            .addQueryParameter("page", page).addQueryParameter("page_size", pageSize.toString()).build()
        return call(Request.Builder().url(url).build(), "api/templates/v1/categories", SnapBGHomeTemplateCategoryPage::class.java)
    }

    /** The template category [id] with all its templates. */
    fun templateCategory(id: String): SnapBGHomeTemplateCategory =
        call(Request.Builder().url(baseUrl() + "api/templates/v1/categories/$id").build(), "api/templates/v1/categories", SnapBGHomeTemplateCategory::class.java)

    /** A background generated for the cutout [bitmap], of its size. */
    fun generateBackground(bitmap: Bitmap): ImageResponse =
        post("api/v1/background/generate", mapOf("image" to encode(bitmap)), ImageResponse::class.java)

    /** The file at [path] on the asset host (SnapBG templates and their layer images). */
    fun asset(path: String): ByteArray = download(AssetUrls.url(context, path))

    /** The passport portrait [bitmap] retouched: its skin smoothed. */
    fun retouchPhoto(bitmap: Bitmap): ImageResponse =
        post("api/v1/passport/retouch", mapOf("image" to encode(bitmap)), ImageResponse::class.java)

    /** The passport photo templates the backend offers, for every country. */
    suspend fun observe(): List<PassportTemplate> = withContext(Dispatchers.IO) {
        call(Request.Builder().url(baseUrl() + "api/v1/passport/templates").build(), "api/v1/passport/templates", Array<PassportTemplate>::class.java).toList()
    }

    private fun <T> post(path: String, body: Map<String, Any?>, type: Class<T>, alsoAnswered: Int = 0): T =
        send(path, gson.toJson(body).toRequestBody("application/json".toMediaType()), type, alsoAnswered)

    private fun <T> send(path: String, body: RequestBody, type: Class<T>, alsoAnswered: Int = 0): T =
        call(Request.Builder().url(baseUrl() + path).post(body).build(), path, type, alsoAnswered)

    private fun <T> call(request: Request, path: String, type: Class<T>, alsoAnswered: Int = 0): T {
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful && response.code != alsoAnswered) throw IOException("${response.code} from $path: $text")
            return gson.fromJson(text, type) ?: throw IOException("empty answer from $path")
        }
    }

    companion object {
        const val KEY_BASE_ENDPOINT = "base_endpoint"

        fun encode(bitmap: Bitmap): String {
            val bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            return Base64.encodeToString(bytes, Base64.NO_WRAP)
        }
    }
}
