/*
 * Feeds an album's paging flow from the view model into the image grid.
 */
package ixvelio.app.remove.screen.picker

import oq.Album

suspend fun SimpleImagePickerActivity.collectAlbum(album: Album) {
    viewModel.albumFlow(album.id)
        .collect { imagePickerController.submitData(it) }
}
