package popup

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

/** Asks the user to share the app; Share opens the system's share sheet with the app's store page. */
class SharingDialog : DialogFragment() {
    /** Run when the user shares. */
    var action: (() -> Any?)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.share_app_title)
            .setMessage(R.string.share_app_message)
            .setPositiveButton(R.string.share_app_button) { _, _ -> share() }
            .setNegativeButton(R.string.popup_button_close, null)
            .create()

    private fun share() {
        val context = requireContext()
        val text = getString(R.string.share_app_text, "https://play.google.com/store/apps/details?id=" + context.packageName)
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        startActivity(Intent.createChooser(send, getString(R.string.share_app_title)))
        action?.invoke()
    }
}
