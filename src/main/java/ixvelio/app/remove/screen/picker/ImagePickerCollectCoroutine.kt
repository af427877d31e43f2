/*
 * Feeds each paging emission from the album's flow into imagePickerController, suspending until
 * collection ends.
 */
package ixvelio.app.remove.screen.picker

import oq.Album

suspend fun ImagePickerActivity.collectAlbum(album: Album) =
    viewModel.albumFlow(album.id).collect { imagePickerController.submitData(it) }
