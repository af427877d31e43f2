package ixvelio.app.remove.screen.picker

import kotlin.jvm.internal.Lambda
import ixvelio.app.remove.screen.premium.PremiumPlanActivity

/**
 * type picks the result: 0 gives the feature name, 1 a new PermissionHelper, and any other value
 * launches the premium screen.
 */
internal class PickerFeatureLambda(
    private val activity: ImagePickerActivity,
    private val type: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        with(activity) {
            return when (type) {
                // Feature comes from the deep link query ("FEATURE", then "feature"), then the intent extra
                0 -> intent.data?.getQueryParameter("FEATURE")
                    ?: intent.data?.getQueryParameter("feature")
                    ?: intent.getStringExtra("FEATURE")
                    ?: "remove_object"

                1 -> PermissionHelper(activity)

                else -> settingsLauncher.launch(
                    PremiumPlanActivity.createIntent(activity, "select_anime_quality")
                )
            }
        }
    }
}
