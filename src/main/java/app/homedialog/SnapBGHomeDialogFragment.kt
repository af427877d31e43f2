/*
 * Shows the home tutorial as a one-button alert. The button and a cancel both post "step" = 1
 * under the same key, so the parent's listener hears once however it closes.
 */
package app.homedialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

/** The SnapBG home's one-time tutorial; closing it answers "SnapBGHomeDialogFragment" on its fragment manager. */
class SnapBGHomeDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.snapbg_home_tutorial_title)
            .setMessage(R.string.snapbg_home_tutorial_message)
            .setPositiveButton(R.string.snapbg_got_it) { _, _ ->
                parentFragmentManager.setFragmentResult("SnapBGHomeDialogFragment", bundleOf("step" to 1))
            }
            .create()

    /**
     * Back or a tap outside cancels the dialog. The button's own dismiss doesn't run onCancel, so
     * each close posts the result only once.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        parentFragmentManager.setFragmentResult("SnapBGHomeDialogFragment", bundleOf("step" to 1))
    }
}
