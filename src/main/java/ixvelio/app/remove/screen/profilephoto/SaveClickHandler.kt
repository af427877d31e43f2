/*
 * Handles the save button: it builds a save request, logs the click, and does nothing when no
 * request can be built. Premium users export at once. Otherwise the daily limit dialog appears
 * when cmdDownload returns true, and in every other case the export runs after permission through
 * a mode-0 PermissionCallback.
 */
package ixvelio.app.remove.screen.profilephoto

import analytics.Analytics
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import prefs.PremiumStatus
import editor.cmdDownload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.popup.DailyLimitDialog

class SaveClickHandler(private val activity: ProfilePhotoActivity) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        activity.buildSaveRequest()?.let { photoInfo ->
            Analytics.getInstance().logEvent(
                "PROFILE_PHOTO_CLICK_SAVE_IMAGE",
                bundleOf("color" to photoInfo.colorHex, "size" to photoInfo.ratio.text),
            )
            when {
                // The premium check comes first, so premium users never see the limit dialog.
                PremiumStatus.isPremium() -> {
                    val viewModel = activity.viewModel
                    val action = ActionType.SAVE
                    if (viewModel._croppedBitmap.value != null) {
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            viewModel.exportPhoto(photoInfo, action)
                        }
                    }
                }

                activity.viewModel.cmdDownload("passport_maker") -> DailyLimitDialog
                    .show(
                        activity.supportFragmentManager,
                        "passport_maker"
                    )

                else -> activity.runWithPermission(
                    PermissionCallback(
                        activity,
                        photoInfo,
                        0
                    )
                )
            }
        }
    }
}
