/*
 * Handles a tapped print size. It applies the ratio to the activity and then logs the click with
 * the size's text. Any argument that is not a ProfilePhotoRatio makes the cast throw.
 */
package ixvelio.app.remove.screen.profilephoto

import analytics.Analytics
import androidx.core.os.bundleOf
import ixvelio.app.remove.data.ProfilePhotoConfig

class RatioSelectedHandler(private val activity: ProfilePhotoActivity) : (Any?) -> Unit {
    override fun invoke(param: Any?) {
        val ratio = param as ProfilePhotoConfig.ProfilePhotoRatio
        activity.applyRatio(ratio)
        Analytics.getInstance().logEvent(
            "PROFILE_PHOTO_CLICK_SIZE", bundleOf(
                "size" to ratio.text
            )
        )
    }
}
