/*
 * Handles the share button. If an export of an equal request is already recorded, it shares that
 * directly; otherwise it gets permission first through a mode-1 PermissionCallback. The click is
 * logged on either path, and nothing happens when no request can be built.
 */
package ixvelio.app.remove.screen.profilephoto

import analytics.Analytics
import androidx.core.os.bundleOf

class ShareClickHandler(private val activity: ProfilePhotoActivity) : (Any?) -> Unit {
    override fun invoke(view: Any?) {
        activity.buildSaveRequest()?.let { photoInfo ->
            if (activity.viewModel.savedPhotos.any {
                    it.request == photoInfo
                }) activity.viewModel.shareImage(photoInfo) else activity.runWithPermission(
                PermissionCallback(
                    activity,
                    photoInfo,
                    1
                )
            )
            Analytics.getInstance().logEvent(
                "PROFILE_PHOTO_CLICK_SHARE_IMAGE",
                bundleOf(
                    "color" to photoInfo.colorHex,
                    "size" to photoInfo.ratio.text
                )
            )
        }
    }
}
