package common

import android.content.Intent
import android.net.Uri
import timber.log.Timber

/** The image another app shared: the Uri under Intent.EXTRA_STREAM; null when there is none or it can't be read. */
fun Intent.getStreamUri(): Uri? = try {
    extras?.getParcelable<Uri>(Intent.EXTRA_STREAM)
} catch (e: Exception) {
    Timber.e(e)
    null
}
