package `as`

import android.app.Activity
import android.content.Intent
import androidx.compose.runtime.mutableStateOf
import `is`.OfferType
import ixvelio.app.remove.norvitra.screen.home.NorviTraHomeComposeActivity
import ixvelio.app.remove.screen.picker.ImagePickerActivity
import ixvelio.app.remove.screen.premium.PremiumPlanActivity
import ixvelio.app.remove.screen.setting.SettingActivity

/**
 * The home's routes. [ROUTE_HOME] and [ROUTE_ENHANCE_VIDEO] are drawn inside the home screen (the
 * current one is [route]); the others open their screens.
 */
class HomeNavigator(private val activity: Activity) {
    val route = mutableStateOf(ROUTE_HOME)

    fun navigate(route: String) {
        when (route) {
            ROUTE_HOME, ROUTE_ENHANCE_VIDEO -> this.route.value = route
            // The preview hub and SnapBG take their photo from the picker, which opens them.
            ROUTE_EDITOR_PREVIEW -> openPicker(ROUTE_EDITOR_PREVIEW)
            ROUTE_SETTING -> activity.startActivity(Intent(activity, SettingActivity::class.java))
            ROUTE_PASSPORT_MAKER -> activity.startActivity(Intent(activity, NorviTraHomeComposeActivity::class.java))
            ROUTE_SNAP_BG -> openPicker(ROUTE_SNAP_BG)
        }
    }

    /** Back from a route drawn inside the home goes to the home; false when already there. */
    fun back(): Boolean = (route.value != ROUTE_HOME).also { if (it) route.value = ROUTE_HOME }

    /** The picker, for the tool [service]. */
    fun openPicker(service: String) {
        activity.startActivity(Intent(activity, ImagePickerActivity::class.java).putExtra("service", service))
    }

    fun openOffer(offerType: OfferType) {
        activity.startActivity(PremiumPlanActivity.createIntent(activity, "home", offerType))
    }

    companion object {
        const val ROUTE_HOME = "home"
        const val ROUTE_ENHANCE_VIDEO = "enhance_video"
        const val ROUTE_EDITOR_PREVIEW = "editor_preview"
        const val ROUTE_SETTING = "setting"
        const val ROUTE_PASSPORT_MAKER = "passport_maker"
        const val ROUTE_SNAP_BG = "snap_bg"
    }
}
