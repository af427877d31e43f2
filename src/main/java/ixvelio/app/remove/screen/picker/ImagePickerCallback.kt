/*
 * Function objects that an image picker activity passes as callbacks. One rebuilds the grid's
 * models when paging reaches the end, and others set the view model's loading flag or reload
 * images after a permission result. The last one routes a chosen permission option either to a new
 * permission request or to this app's system settings page.
 */
package ixvelio.app.remove.screen.picker

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.paging.CombinedLoadStates
import kotlinx.coroutines.flow.update

/** Rebuilds the image models once the appended page reaches the end of pagination. */
class ImagePickerCallback(
    private val activity: ImagePickerActivity,
) : (CombinedLoadStates) -> Unit {
    override fun invoke(loadStates: CombinedLoadStates) {
        if (loadStates.append.endOfPaginationReached) {
            activity.imagePickerController.requestModelBuild()
        }
    }
}

/** Sets the loading state to true whatever the result. */
class LoadingCallback(
    private val activity: ImagePickerActivity,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) {
        activity.viewModel.loadingState.update { true }
    }
}

/** Reloads the images when the permission was granted. */
class ReloadCallback(
    private val activity: ImagePickerActivity,
) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) {
            activity.viewModel.reload()
        }
    }
}

/**
 * After a permission request, shows the update-permission layout only while media access is
 * partial, and reloads images only when the result is true.
 */
class PermissionResultCallback(var activity: ImagePickerActivity) : (Boolean) -> Unit
{
    override fun invoke(visible: Boolean) {
        activity.binding!!.layoutUpdatePermission.visibility = if (activity.permissionManager.hasPartialMediaAccess()) {
            View.VISIBLE
        } else {
            View.GONE
        }
        if (visible) {
            activity.viewModel.reload()
        }
    }
}

class PermissionOptionCallback(var activity: ImagePickerActivity) : (PermissionOption) -> Unit
{
    override fun invoke(option: PermissionOption) {
        // Ordinal 0 asks for permissions again, with PermissionResultCallback handling the answer;
        // ordinal 1 opens this app's details page in system settings; any other ordinal is
        // ignored.
        when(option.ordinal){
            0 -> {
                activity.permissionManager.requestPermissions(PermissionResultCallback(activity), false)
            }
            1 -> {
                val intent = Intent().apply {
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = Uri.fromParts("package", activity.packageName, null)
                }
                activity.startActivity(intent)
            }
            else -> Unit
        }
    }
}
