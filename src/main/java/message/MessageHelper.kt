package message

import androidx.fragment.app.FragmentManager
import popup.MessageDialogFragment

/** Short messages to the user, such as "saved". */
object MessageHelper {
    fun showMessage(fragmentManager: FragmentManager, text: String) {
        MessageDialogFragment().apply { title = text }.show(fragmentManager, TAG)
    }

    const val TAG = "message"
}
