package app.popup

import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf

/** The preview's select button: hands the photo on to the picker, to be enhanced, and closes. */
class SelectImageClickListener(
    private val dialog: ImagePreviewDialog,
    private val uri: Uri,
    private val isSample: Boolean,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.parentFragmentManager.setFragmentResult(ImagePreviewDialog.RESULT, bundleOf("action" to "select", "IMAGE_URI" to uri, "IS_SAMPLE" to isSample))
        dialog.dismiss()
    }
}
