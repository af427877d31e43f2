package results

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import ixvelio.app.remove.screen.photoeditor.EditorActivity

/** The picked image becomes the photo editor's new image (a null result reloads the current one). */
class ImagePickedCoroutine(val editor: EditorActivity, val kind: Int) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(result: Uri?) {
        editor.viewModel.onUriSelected(result)
    }
}
