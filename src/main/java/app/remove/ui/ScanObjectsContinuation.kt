/*
 * Runs an object scan on the IO dispatcher and turns its result into screen state. On success it
 * stores the detected objects and suggestions, decides auto-selection, sets ObjectsFound or Idle,
 * and logs the scan duration. On error it shows the error code and returns to Idle.
 */
package app.remove.ui

import analytics.AnalyticsProvider
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import model.ScanResult
import repository.ScanObjectsTask
import settings.SettingsQuery
import ixvelio.app.remove.R
import ixvelio.app.remove.network.model.CustomResult
import uistate.Idle
import uistate.Loading
import uistate.ObjectsFound

internal suspend fun RemoveObjectViewModel.scanObjects(rootStartTime: Double) {
    setUiState(Loading(isLoading = true, progressMessages = listOf(R.string.loading_scanning_object_message, R.string.loading_finding_suggestion_message)))
    val result = withContext(Dispatchers.IO, ScanObjectsTask(lastSessionId, repository, null))
    if (result is CustomResult.Success) {
        val data = result.data as ScanResult
        val sessionId = data.sessionId
        // Only the first successful scan's session id is kept, and later scans pass that same id
        // back into ScanObjectsTask.
        if (lastSessionId == null) lastSessionId = sessionId
        val shouldShowProgressBar = screenStateFlow.value.isFeatureAvailable && screenStateFlow.value.isFeatureEnabled
        // runBlocking holds this thread until SettingsQuery(2) returns, and its Boolean must be
        // false for freePremiumActive to be true.
        val freePremiumActive =
            shouldShowProgressBar && !(runBlocking(EmptyCoroutineContext, SettingsQuery(2, null)) as Boolean)
        // Two suggestion ids with freePremiumActive false give true, while no suggestions always
        // give false.
        val shouldAutoSelect = !freePremiumActive && data.suggestionIds.isNotEmpty()
        screenStateFlow.update {
            it.copy(detectedObjects = data.objects, suggestionIds = data.suggestionIds, shouldAutoSelect = shouldAutoSelect, shouldShowProgressBar = freePremiumActive)
        }
        if (freePremiumActive) viewModelScope.launch {
            initializeApplication()
        }
        setUiState(
            if (data.objects.isNotEmpty()) ObjectsFound
            else Idle
        )
        // Divides the elapsed milliseconds by 1000 and keeps one decimal, so 2340 ms gives "2.3".
        val durationStr = "%.1f".format((System.currentTimeMillis() - rootStartTime) / 1000)
        val loggedSessionId = lastSessionId
        val bundle = Bundle()
        bundle.putString("session_id", loggedSessionId ?: "")
        bundle.putString("duration", durationStr)
        AnalyticsProvider.instance().logEvent("REMOVE_OBJECT_SCAN_OBJECTS", bundle)
        logFirstTimeProcessed(this@scanObjects)
    } else if (result is CustomResult.Error) {
        showErrorAndWait(result.errorCode, CollectStateCoroutine)
        setUiState(Idle)
    }
}
