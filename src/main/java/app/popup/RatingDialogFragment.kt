/*
 * Builds a two-button alert. Close, with a null listener, only dismisses. Rate opens the store
 * listing of whichever package is running.
 */
package app.popup

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ixvelio.app.remove.R

/** Asks the user to rate the app; Rate opens the app's page in the store, or on the web without one. */
class RatingDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.rating_title)
            .setMessage(R.string.rating_message)
            .setPositiveButton(R.string.rating_button) { _, _ -> rate() }
            .setNegativeButton(R.string.popup_button_close, null)
            .create()

    private fun rate() {
        val id = requireContext().packageName
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$id")))
        } catch (e: ActivityNotFoundException) {
            // Reached when no activity handles the market: scheme. The same package's listing then
            // opens over https, in whatever handles web links.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$id")))
        }
    }
}
