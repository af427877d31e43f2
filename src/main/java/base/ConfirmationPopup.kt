package base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import ixvelio.app.remove.R

/** Asks the user to confirm [body]: OK runs [onOk], Cancel runs [onCancel]. */
fun Activity.showConfirmationPopup(body: String, onOk: () -> Unit, onCancel: () -> Unit) {
    AlertDialog.Builder(this)
        .setMessage(body)
        .setPositiveButton(R.string.popup_button_ok) { _, _ -> onOk() }
        .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }
        .show()
}
