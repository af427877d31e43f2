package ixvelio.app.remove.screen.profilephoto

import android.net.Uri
import ixvelio.app.remove.data.ProfilePhotoConfig
import ixvelio.app.remove.data.SaveImageResult

/** Where the photo sits in a frame taller than itself. */
enum class RatioAlignment { TOP, BOTTOM }

/** The view model's name for [RatioAlignment]. */
typealias PhotoPosition = RatioAlignment

/** What a finished export is for. */
enum class ActionType { NONE, SAVE, SHARE }

/** An export asked for: the background colour, the print ratio and the photo's alignment. */
data class ProfilePhotoSaveRequest(
    val backgroundType: String,
    val ratioType: ProfilePhotoConfig.ProfilePhotoRatio,
    val ratioAlignment: RatioAlignment,
) {
    val colorHex: String get() = backgroundType
    val ratio: ProfilePhotoConfig.ProfilePhotoRatio get() = ratioType
    val position: PhotoPosition get() = ratioAlignment
}

/** The cut-out photo (its cache [uri] and width / height [scale]) and the picked photo's own aspect. */
data class ProfilePhotoState(
    val uri: Uri? = null,
    val scale: Float? = null,
    val originUri: Uri? = null,
    val imageOriginAspectRatio: Float? = null,
)

/** A finished export: where it was saved, for which request and what it is for. */
data class UiState(
    val saveResult: SaveImageResult? = null,
    val request: ProfilePhotoSaveRequest? = null,
    val action: ActionType = ActionType.NONE,
    val uri: Uri? = null,
)

/** What the screen is asked to do besides its buttons: cut the photo out again, or close. */
object ProfilePhotoRetryEvent

object ProfilePhotoCloseEvent
