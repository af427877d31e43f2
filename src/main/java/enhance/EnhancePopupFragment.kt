/*
 * Shows the saved image in a dialog offering close or enhance, and records each showing in
 * preferences as a count and a time. The recording happens in onCreate, before the dialog is
 * built. The enhance button opens the enhance screen with the image file's Uri under "uri".
 */
package enhance

import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.DialogUtils
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.enhance.EnhanceImageActivity
import prefs.PremiumStatus
import java.io.File

/**
 * After a save: the saved result (argument "path") with the offer to enhance it, which opens the enhance screen. Each showing is
 * counted, with its time, so the result screen offers it at most 3 times and once a day.
 */
class EnhancePopupFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on first creation, so a dialog restored after a configuration change is not
        // counted a second time.
        if (savedInstanceState == null) {
            val context = DialogUtils.preferences()
            PremiumStatus.putInt(context, PremiumStatus.getInt(context, KEY_COUNT) + 1, KEY_COUNT)
            // Stored as milliseconds since the epoch, as System.currentTimeMillis gives it.
            PremiumStatus.putLong(context, KEY_LAST_TIME, System.currentTimeMillis())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val image = ImageView(requireContext()).apply {
            adjustViewBounds = true
            // A missing path or a file that cannot be decoded leaves the view blank; the dialog
            // still opens.
            setImageBitmap(arguments?.getString("path")?.let { BitmapFactory.decodeFile(it) })
        }
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.popup_saved_image_title)
            .setMessage(R.string.popup_enhance_anime_body)
            .setView(image)
            .setPositiveButton(R.string.popup_button_close) { dialog, _ -> dialog.dismiss() }
            .setNeutralButton(R.string.popup_button_enhance) { _, _ ->
                arguments?.getString("path")?.let { path ->
                    startActivity(Intent(requireContext(), EnhanceImageActivity::class.java).putExtra("uri", Uri.fromFile(File(path))))
                }
            }
            .create()
    }

    companion object {
        const val KEY_COUNT = "ENHANCE_ANIME_RESULT_POPUP_SHOW_COUNT"
        const val KEY_LAST_TIME = "LAST_TIME_SHOW_ENHANCE_ANIME_RESULT_POPUP"
    }
}
