package editor

import android.app.Activity
import android.content.Intent
import ixvelio.app.remove.data.SaveImageResult

/** Opens the share sheet for the saved image of [result]; nothing when there is none. */
fun Activity.shareSavedImage(result: SaveImageResult?) {
    val uri = result?.savedUri ?: return
    val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    startActivity(Intent.createChooser(send, null))
}
