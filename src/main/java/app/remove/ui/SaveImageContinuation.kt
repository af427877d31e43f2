/*
 * Saves the edited image on the IO dispatcher while a loading state is shown. It then reports the
 * outcome through an error display or analytics, and always ends in SaveFinished.
 */
package app.remove.ui

import analytics.AnalyticsProvider
import android.graphics.Bitmap
import bundles.BundleFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.SaveImageTask
import uistate.Loading
import uistate.SaveFinished

internal suspend fun RemoveObjectViewModel.saveImage(request: AlbumPickerListener, bitmap: Bitmap) {
    setUiState(Loading(isLoading = true))
    // Prefers the scaled bitmap and falls back to the current bitmapFlow value when there is none.
    val sourceBitmap = scaledBitmap ?: bitmapFlow.value
    val regionNames = selectionStore.distinctNames()
    saveImageResult = withContext(
        Dispatchers.IO,
        SaveImageTask(repository, sourceBitmap, regionNames, request, bitmap, null)
    )
    if (saveImageResult == null) {
        showErrorAndWait(1400, CollectAlbumCoroutine(request))
    } else trackEvent("remove_object")
    setUiState(SaveFinished)
    isProcessing = true
    // The first-save event fires only once, because clearing isSuggestionShown stops it from
    // repeating.
    if (isSuggestionShown && saveImageResult != null) {
        val b = BundleFactory.of("session_id", getSessionId())
        AnalyticsProvider.instance().logEvent("FIRST_TIME_SAVED_SUCCESSFULLY", b)
        isSuggestionShown = false
    }
}
