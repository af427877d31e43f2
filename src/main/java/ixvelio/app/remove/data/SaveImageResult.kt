package ixvelio.app.remove.data

import android.net.Uri

/** A photo saved to the gallery: where it now is. */
data class SaveImageResult(val savedUri: Uri?)
