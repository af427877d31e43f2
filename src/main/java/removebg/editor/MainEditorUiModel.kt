package removebg.editor

import android.graphics.Bitmap
import android.net.Uri

/**
 * The remove-background editor's state: the photo, the subject's mask (opaque where the subject
 * is), the brush, the files a reset reloads them from, and the saved result once a save is done.
 */
data class MainEditorUiModel(
    val initialImage: Bitmap? = null,
    val maskBitmap: Bitmap? = null,
    val brushMode: BrushMode = BrushMode.ERASE,
    val savedUri: Uri? = null,
    val isSaveDone: Boolean = false,
    val saveCounter: Int? = null,
    val imagePath: String? = null,
    val maskPath: String? = null,
)

/** The failures of the editor's two saves, told apart in its error state. */
object MaskSaveFailed

object ResultSaveFailed
