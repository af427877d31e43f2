/*
 * Provides the video picker's coroutine steps as suspend function objects: one reads the albums
 * into the view model's state, one runs an album's loader in its own scope, and one pages that
 * album's videos into the grid controller. Each step also has a constructor that takes an extra,
 * unused completion argument.
 */
package ixvelio.app.remove.screen.video.picker

import androidx.paging.Pager
import androidx.paging.PagingConfig
import core.Navigator
import ixvelio.app.remove.screen.picker.ImagePickerViewModel
import ixvelio.app.remove.screen.picker.PickerUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import oq.Album
import paging.AlbumPagingSource

/** Reads the gallery's video albums; the first ("Recent") starts selected. */
class LoadAlbumsCoroutine(private val viewModel: VideoPickerViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: VideoPickerViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(viewModel)

    override suspend fun invoke(scope: CoroutineScope) {
        // The MediaStore query runs on the IO dispatcher so the main thread is not blocked.
        val albums = withContext(Dispatchers.IO) { Navigator(viewModel.context).loadAlbums(Navigator.VIDEOS) }
        // With no video albums, the state is left as it was.
        val album = albums.firstOrNull() ?: return
        // The whole state is replaced, so any field not set here goes back to its default.
        viewModel.albumsState.update { PickerUiState(albums = albums, selectedAlbum = album) }
    }
}

/** Shows the selected album's videos until another album is selected (its load is `albumJob`). */
class AlbumSelectionCoroutine(private val activity: VideoPickerActivity, private val album: Album) : suspend (CoroutineScope) -> Unit {
    constructor(activity: VideoPickerActivity, album: Album, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(activity, album)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) =
        coroutineScope(VideoPickerAlbumLoader(activity, album, null) as suspend CoroutineScope.() -> Unit)
}

/** Pages the album's videos, newest first, into the grid. */
class AlbumLoadCoroutine(private val activity: VideoPickerActivity, private val album: Album) : suspend (CoroutineScope) -> Unit {
    constructor(activity: VideoPickerActivity, album: Album, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(activity, album)

    override suspend fun invoke(scope: CoroutineScope) =
        Pager(PagingConfig(ImagePickerViewModel.PAGE_SIZE)) { AlbumPagingSource(activity, album.id, Navigator.VIDEOS) }.flow
            .collectLatest { activity.videoPickerController.submitData(it) }
}
