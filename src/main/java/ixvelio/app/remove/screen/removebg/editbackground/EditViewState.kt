package ixvelio.app.remove.screen.removebg.editbackground

import android.graphics.Bitmap

/** What the edit view reports: the background it shows and the cut-out as the eraser left it. */
data class EditViewState(val selectedBackground: String?, val bitmap: Bitmap?)

/** What a drag on the cut-out does: move it (keep) or erase under the brush. */
enum class EditMode { KEEP, ERASE }

/** One-off requests from the view model to the screen. */
sealed class AppEvent {
    /** Pick a photo to replace the cut-out. */
    object ReplaceImagePick : AppEvent()
}
