package ixvelio.app.remove.screen.anime.effects

import android.content.Context
import app.util.NetworkUtils
import data.BackgroundDataSource
import ixvelio.app.remove.network.model.AnimeEffect
import ixvelio.app.remove.network.model.AnimeRenderResponse
import ixvelio.app.remove.network.model.CustomResult
import prefs.PremiumStatus
import android.graphics.Bitmap
import java.util.UUID

/** The anime styles and renders from the backend, and the style and quality chosen for the next render. */
class EffectRepository(private val context: Context, private val dataSource: BackgroundDataSource) {
    @Volatile
    var selectedEffect: AnimeEffect? = null

    /** "fast" (after an ad) or "best". */
    @Volatile
    var quality: String = QUALITY_BEST

    fun getAnimeEffects(): CustomResult<List<AnimeEffect>> = call { dataSource.animeEffects() }

    fun render(bitmap: Bitmap, effect: AnimeEffect, quality: String): CustomResult<AnimeRenderResponse> =
        call { dataSource.renderAnime(bitmap, effect.id, quality, clientId()) }

    /** This install's id, which the backend's rate limit counts renders by. */
    private fun clientId(): String = PremiumStatus.getString(context, KEY_CLIENT_ID)
        ?: UUID.randomUUID().toString().also { PremiumStatus.putString(context, KEY_CLIENT_ID, it) }

    private fun <T> call(block: () -> T): CustomResult<T> {
        if (!NetworkUtils.isOnline(context)) return CustomResult.Error(ERROR_OFFLINE)
        return try {
            CustomResult.Success(block())
        } catch (e: Exception) {
            CustomResult.Error(ERROR_FAILED)
        }
    }

    companion object {
        const val QUALITY_FAST = "fast"
        const val QUALITY_BEST = "best"
        const val ERROR_OFFLINE = 1600
        const val ERROR_FAILED = 1400
        private const val KEY_CLIENT_ID = "ANIME_CLIENT_ID"
    }
}
