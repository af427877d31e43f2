/*
 * Loads a bitmap for the url through the repository, stores it in state, and only then records the
 * url as imageUrl.
 */
package ixvelio.app.remove.screen.removebg.editbackground

import kotlinx.coroutines.flow.update

suspend fun EditBackgroundViewModel.loadBitmapFromUrl(url: String) {
    repository.loadBitmap(url).let { bitmap ->
        _state.update {
            (it.copy(bitmap = bitmap))
        }
    }
    imageUrl = url
}
