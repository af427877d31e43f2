/*
 * Restarts collectAlbum each time the activity reaches STARTED and cancels it when the activity
 * drops below STARTED.
 */
package ixvelio.app.remove.screen.picker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import oq.Album

suspend fun ImagePickerActivity.collectStarted(album: Album) =
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        this@collectStarted.collectAlbum(album)
    }
