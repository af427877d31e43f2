package util

import app.util.NetworkUtils
import io.DialogUtils
import ixvelio.app.remove.network.model.CustomResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Runs the backend [call] off the main thread and hands its outcome back to the caller's context:
 * CustomResult.Error(1600) while offline, (1400) when the call fails.
 */
suspend fun <T> collectOnMain(call: suspend () -> CustomResult<T>): CustomResult<T> {
    if (!NetworkUtils.isOnline(DialogUtils.preferences())) return CustomResult.Error(1600)
    return withContext(Dispatchers.IO) {
        try {
            call()
        } catch (e: IOException) {
            CustomResult.Error(1400)
        }
    }
}
