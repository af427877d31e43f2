package ixvelio.app.remove.screen.picker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ImagePickerViewModel.loadAlbums() {
    val albums = withContext(Dispatchers.IO) { navigator.loadAlbums() }
    // Returns without updating the state when no albums load; the first album starts selected.
    val album = albums.firstOrNull() ?: return
    albumsState.update {
        PickerUiState(albums = albums, selectedAlbum = album)
    }
}
