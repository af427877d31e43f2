package services

import ixvelio.app.remove.R

/** What a service works on; only PHOTO services are tools of the preview. */
enum class ServiceType { PHOTO, VIDEO }

/** The tag a tool carries in the preview's lists. */
enum class ServiceBadge { HOT, NEW }

/**
 * One of the app's services (tools) as the remote config lists them (`services`): its id is the one
 * the preview's selectService and the daily limits use.
 */
data class ServiceInfo(
    @JvmField val id: String,
    @JvmField val type: ServiceType = ServiceType.PHOTO,
    @JvmField val isPortraitTool: Boolean = false,
    @JvmField val isPremium: Boolean = false,
    /** The plan tier the tool needs ("free", "pro"); see [ServiceUtils.requiresPremium]. */
    @JvmField val tier: String? = null,
    @JvmField val badge: ServiceBadge? = null,
    /** Whether a free user who has reached the preview's limit needs premium for this tool. */
    @JvmField val proLimited: Boolean = false,
    @JvmField val lottieUrl: String? = null,
    @JvmField val imageUrl: String? = null,
) {
    val iconRes: Int get() = R.drawable.ic_service

    val titleRes: Int
        get() = when (id) {
            "remove_object" -> R.string.service_remove_object_title
            "remove_text" -> R.string.service_remove_text_title
            "remove_wire" -> R.string.service_remove_wire_title
            "remove_background", "snap_bg" -> R.string.service_remove_background_title
            "enhance_image" -> R.string.service_enhance_image_title
            "restoration" -> R.string.service_restoration_title
            "restyle" -> R.string.service_restyle_title
            "anime" -> R.string.service_anime_title
            "sky_wizard" -> R.string.service_sky_wizard_title
            "editor" -> R.string.service_editor_title
            else -> R.string.service_passport_maker_title
        }
}

object ServiceUtils {
    /** A tier other than free (or none) needs premium. */
    @JvmStatic
    fun requiresPremium(tier: String?): Boolean = tier != null && tier != "free"
}
