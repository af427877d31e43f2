/*
 * Runs once permission is granted. Mode 0 saves the request by exporting it on the IO dispatcher,
 * but only if a cut-out exists. Any other mode passes the request to shareImage, which handles an
 * export it has already made.
 */
package ixvelio.app.remove.screen.profilephoto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

class PermissionCallback(
    private val e: ProfilePhotoActivity,
    private val photoInfo: ProfilePhotoSaveRequest,
    private val mode: Int,
) : () -> Unit {
    override operator fun invoke() {
        when (mode) {
            0 -> {
                val viewModel = e.viewModel
                val action = ActionType.SAVE
                // Without a cut-out there is nothing to compose, so the save is dropped with no
                // feedback.
                if (viewModel._croppedBitmap.value != null) {
                    viewModel.viewModelScope.launch(Dispatchers.IO) {
                        viewModel.exportPhoto(photoInfo, action)
                    }
                }
            }
            else -> e.viewModel.shareImage(photoInfo)
        }
    }
}
