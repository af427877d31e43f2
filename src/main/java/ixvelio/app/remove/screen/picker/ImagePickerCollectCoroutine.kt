package ixvelio.app.remove.screen.picker

import androidx.compose.ui.platform.o3_2
import oq.Album

suspend fun ImagePickerActivity.collectAlbum(album: Album) =
    viewModel.albumFlow(album.id).collect(o3_2(this, 3))
