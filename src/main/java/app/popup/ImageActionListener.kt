package app.popup

import android.view.View
import androidx.core.os.bundleOf

/** The preview's other buttons: [action] 0 asks the picker to edit the photo first, 1 to pick another. */
class ImageActionListener(private val dialog: ImagePreviewDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.parentFragmentManager.setFragmentResult(ImagePreviewDialog.RESULT, bundleOf("action" to if (action == 0) "edit" else "retry"))
        dialog.dismiss()
    }
}
