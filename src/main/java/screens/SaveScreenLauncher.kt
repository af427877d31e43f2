/*
 * Shows a bottom sheet with a saved image and its share buttons. openSaveScreen reads the saved
 * Uri, decodes it into the preview, and wires every share button to one lambda. That lambda logs
 * an analytics event and sends an ACTION_SEND that grants read access to the Uri, either to a set
 * package or through the system chooser.
 */
package screens

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import analytics.Analytics
import com.google.android.material.bottomsheet.BottomSheetDialog
import ixvelio.app.remove.R
import ixvelio.app.remove.data.SaveImageResult

/** The saved-result popup that every tool opens after a save: the photo as saved, and where to share it. */
object SaveScreenLauncher {
    private val targets = mapOf(
        R.id.share_facebook to "com.facebook.katana",
        R.id.share_instagram to "com.instagram.android",
        R.id.share_titok to "com.zhiliaoapp.musically",
    )

    @JvmStatic
    fun openSaveScreen(activity: Activity, result: SaveImageResult?, sessionId: String, imageId: String): BottomSheetDialog? {
        // A null result, or one with no savedUri, opens nothing and returns null.
        val uri = result?.savedUri ?: return null
        val view = LayoutInflater.from(activity).inflate(R.layout.popup_saved_image, null, false)
        val dialog = BottomSheetDialog(activity, R.style.ActionSheetStyle)
        // If the stream cannot be opened or decoded, the preview stays empty but the sheet still
        // opens.
        activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
            ?.let { view.findViewById<ImageView>(R.id.save_img)!!.setImageBitmap(it) }
        val share = { packageName: String? ->
            Analytics.getInstance().logEvent("SAVED_IMAGE_CLICK_SHARE", Bundle().apply {
                putString("session_id", sessionId)
                putString("image_id", imageId)
                // A null package stands for the More button: it is logged as "more" and goes to
                // the chooser.
                putString("target", packageName ?: "more")
            })
            val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            try {
                activity.startActivity(if (packageName == null) Intent.createChooser(send, null) else send.setPackage(packageName))
            } catch (e: ActivityNotFoundException) {
                // The app is not installed: the system's share sheet offers the others.
                activity.startActivity(Intent.createChooser(send.setPackage(null), null))
            }
        }
        // Each mapped button shares straight to its package; if that app is missing, the catch
        // below retries through the chooser with the package cleared.
        targets.forEach { (id, packageName) -> view.findViewById<View>(id)!!.setOnClickListener { share(packageName) } }
        view.findViewById<View>(R.id.share_more)!!.setOnClickListener { share(null) }
        view.findViewById<View>(R.id.close)!!.setOnClickListener { dialog.dismiss() }
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }
}
