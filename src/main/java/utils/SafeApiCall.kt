package utils

import android.content.res.Resources
import ixvelio.app.remove.network.model.CustomResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** [call] on the IO dispatcher: its answer, or an error (1600 when offline) when it throws. */
suspend fun <T> safeApiCall(call: suspend () -> T): CustomResult<T> = withContext(Dispatchers.IO) {
    try {
        CustomResult.Success(call())
    } catch (e: java.io.IOException) {
        CustomResult.Error(1600)
    } catch (e: Exception) {
        CustomResult.Error(500)
    }
}

/** The text of raw resource [id]. */
fun Resources.readRawResourceText(id: Int): String = openRawResource(id).bufferedReader().use { it.readText() }
