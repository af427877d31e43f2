/*
 * Builds an AlertDialog from fields that the caller sets before the popup is shown. They are plain
 * properties and are not written to saved state, so a recreated fragment starts again from their
 * defaults.
 */
package popup

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import dialog.DialogAction
import ixvelio.app.remove.R

/** A popup with an icon, a title, a message and up to two buttons; without a positive action it has an OK that closes it. */
class MessageDialogFragment : DialogFragment() {
    var title: String? = null
    var message: CharSequence? = null
    var positiveAction: DialogAction? = null
    var negativeAction: DialogAction? = null
    var iconRes: Int? = null
    var gravity: Int = Gravity.CENTER
    var dismissListener: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
        iconRes?.let { builder.setIcon(it) }
        val positive = positiveAction
        if (positive != null) {
            builder.setPositiveButton(positive.label) { dialog, _ -> positive.onClick(dialog as Dialog) }
        } else {
            builder.setPositiveButton(R.string.popup_button_ok) { dialog, _ -> dialog.dismiss() }
        }
        negativeAction?.let { negative -> builder.setNegativeButton(negative.label) { dialog, _ -> negative.onClick(dialog as Dialog) } }
        // The gravity is set on the created dialog's window to place the popup; Gravity.BOTTOM,
        // for example, puts it at the bottom edge. When the window is null, the gravity is
        // skipped.
        return builder.create().also { it.window?.setGravity(gravity) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // This runs on every dismissal, whether from a button, back or an outside tap, so the
        // listener hears each way the popup closes.
        dismissListener?.invoke()
    }
}
