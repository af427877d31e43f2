package urls

import android.content.Context
import ixvelio.app.remove.R
import prefs.PremiumStatus

/**
 * The asset host (templates, their layer images, graphics, collections and stock photos): the
 * `asset_endpoint` setting, or R.string.asset_endpoint while none is set.
 */
object AssetUrls {
    const val KEY_ASSET_ENDPOINT = "asset_endpoint"

    @JvmStatic
    fun base(context: Context): String =
        PremiumStatus.getString(context, KEY_ASSET_ENDPOINT) ?: context.getString(R.string.asset_endpoint)

    /** The asset host's URL, ending with a slash. */
    @JvmStatic
    fun baseUrl(context: Context): String = base(context).trimEnd('/') + "/"

    /** The full URL of [path], a path relative to the asset host. */
    @JvmStatic
    fun url(context: Context, path: String): String = base(context).trimEnd('/') + "/" + path.trimStart('/')
}
