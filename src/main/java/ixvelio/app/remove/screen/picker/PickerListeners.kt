package ixvelio.app.remove.screen.picker

import android.net.Uri
import oq.Album

/** What the photo grid reports to its screen: a photo tapped, or the camera tile. */
interface ImagePickerListener {
    fun onImagePicked(uri: Uri?, isSampleImage: Boolean)

    fun launchCamera()

    /** Clears a name filter of the grid; the pickers without one do nothing. */
    fun clearSearch() {}
}

/** What the album list reports: the album tapped. */
interface AlbumPickerListener {
    fun onAlbumSelected(album: Album?)
}

/** The update-permission sheet's choices, by their position in the sheet. */
enum class PermissionOption { ALLOW_ALL, CONFIGURE }
