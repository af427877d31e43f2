package ixvelio.app.remove.snapbg.screen.home

import android.net.Uri

/**
 * What the SnapBG cut-out is made from: the photo at [imageUri], or the already edited
 * [replacedImageUri] when there is one, with the background chosen for it, if any.
 */
data class SnapBGRemoveBackgroundItem(
    val imageUri: Uri,
    val backgroundColor: Int? = null,
    val replacedImageUri: Uri? = null,
    val backgroundImageUri: Uri? = null,
)
