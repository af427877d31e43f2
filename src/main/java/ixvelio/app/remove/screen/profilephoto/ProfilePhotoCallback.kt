/*
 * Serves several screen observers from one class, and mode picks the behaviour. Mode 0 applies a
 * picked backdrop colour, mode 1 reacts to export results, mode 2 toggles the retry layout and
 * mode 3 shows either the download counter or the diamond badge. Modes 4 and above handle clicks
 * through onClick. The argument is cast unchecked to the type that mode expects, so a mismatch
 * throws ClassCastException.
 */
package ixvelio.app.remove.screen.profilephoto

import analytics.Analytics
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import editor.cmdDownload
import editor.shareSavedImage
import kotlinx.coroutines.flow.update

class ProfilePhotoCallback(
    private val e: ProfilePhotoActivity,
    private val mode: Int,
) : (Any?) -> Unit {
    override operator fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val colorHex = p1 as String
                // parseColor throws IllegalArgumentException on a malformed colour string.
                e.binding.photoCard.setCardBackgroundColor(Color.parseColor(colorHex))
                val param = bundleOf(
                    "color" to colorHex
                )
                Analytics.getInstance().logEvent("PROFILE_PHOTO_CLICK_COLOR", param)
            }
            1 -> {
                val uiState = p1 as UiState
                val uri = uiState.uri
                // A non-null uri opens the result screen, and the pending action is then left
                // unhandled.
                if (uri != null) {
                    e.openResult(uri, "passport_maker")
                } else {
                    when (uiState.action) {
                        ActionType.SHARE -> {
                            e.shareSavedImage(uiState.saveResult)
                            // Setting the action back to NONE stops a repeated emission of this
                            // state from sharing a second time.
                            e.viewModel._uiState.update { it.copy(action = ActionType.NONE) }
                        }
                        ActionType.SAVE -> {
                            e.onImageSaved(uiState.saveResult?.savedUri)
                            e.viewModel._uiState.update { it.copy(action = ActionType.NONE) }
                        }
                        else -> {}
                    }
                }
            }
            2 -> {
                e.binding.retryLayout.isVisible = p1 as Boolean
            }
            3 -> {
                val count = p1 as Int?
                if (e.viewModel.cmdDownload("passport_maker")) {
                    e.binding.counter.isVisible = false
                    e.binding.diamond.isVisible = true
                } else {
                    e.binding.counter.isVisible = count != null
                    e.binding.diamond.isVisible = false
                    e.binding.counter.text = count?.toString().orEmpty()
                }
            }
            // Mode 4 and every higher mode go to onClick, which tells back (mode 4) apart from
            // save (any other mode).
            4 -> onClick(p1 as View)
            else -> onClick(p1 as View)
        }
    }

    fun onClick(view: View) {
        when (mode) {
            4 -> {
                e.finish()
                Analytics.getInstance().logEvent("PROFILE_PHOTO_CLICK_BACK", Bundle())
            }
            else -> e.viewModel.saveImage()
        }
    }
}
