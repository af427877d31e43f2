package ixvelio.app.remove.screen.picker

import oq.Album

/** The pickers' album state: every album, the one whose photos show, and whether the list is open. */
data class PickerUiState(
    @JvmField val albums: List<Album> = emptyList(),
    @JvmField val selectedAlbum: Album? = null,
    val showAlbums: Boolean = false,
)
