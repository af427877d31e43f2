/*
 * Dispatches a one-argument callback on type: 0 and 2 expect a Boolean, 1 expects
 * CombinedLoadStates, and any other value expects a PermissionOption. The untyped invoke casts the
 * argument to match, so a mismatched value throws ClassCastException. The ALLOW_ALL branch builds
 * a type-2 instance and passes it to requestPermissions as its result callback.
 */
package ixvelio.app.remove.screen.picker

import kotlin.jvm.internal.Lambda
import android.content.Intent
import android.net.Uri
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.View
import androidx.paging.CombinedLoadStates

class SimpleImagePickerCallback(private val activity: SimpleImagePickerActivity, private val type: Int) :
    Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> invoke(value as Boolean)
            1 -> invoke(value as CombinedLoadStates)
            2 -> invoke(value as Boolean)
            else -> invoke(value as PermissionOption)
        }
    }

    /**
     * Reached for types 0 and 2; type 0 only reloads, while type 2 also refreshes the
     * partial-access banner first.
     */
    fun invoke(setState: Boolean) {
        with(activity) {
            when (type) {
                0 -> if (setState) {
                    viewModel.reload()
                }

                else -> {
                    // The banner shows only while access is partial, and it is updated even when
                    // setState is false.
                    binding!!.layoutUpdatePermission.visibility =
                        if (permissionManager.hasPartialMediaAccess()) View.VISIBLE else View.GONE
                    if (setState) {
                        viewModel.reload()
                    }
                }
            }
        }
    }

    private fun invoke(loadStates: CombinedLoadStates) {
        with(activity) {
            // Rebuilds models only once appending reports the end of pagination; other load-state
            // changes are ignored.
            if (loadStates.append.endOfPaginationReached) {
                imagePickerController.requestModelBuild()
            }
        }
    }

    private fun invoke(permissionState: PermissionOption) {
        with(activity) {
            when (permissionState) {
                PermissionOption.ALLOW_ALL -> {
                    // The type-2 callback receives the request result, then updates the banner and
                    // reloads when the result is true.
                    permissionManager.requestPermissions(SimpleImagePickerCallback(activity, 2), false)
                }

                PermissionOption.CONFIGURE -> {
                    startActivity(
                        Intent(ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // A package URI with this packageName opens this app's details page in
                            // system settings.
                            val uri = Uri.fromParts("package", packageName, null)
                            data = uri
                        }
                    )
                }
            }
        }
    }
}
