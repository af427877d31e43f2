/*
 * Restarts collectAlbum for the given album each time the activity reaches STARTED and cancels it
 * when the activity drops below STARTED.
 */
package ixvelio.app.remove.screen.picker

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import oq.Album

suspend fun SimpleImagePickerActivity.collectStarted(pickerFlow: Album) =
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        this@collectStarted.collectAlbum(pickerFlow)
    }
