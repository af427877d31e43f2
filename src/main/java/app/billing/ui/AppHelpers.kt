package app.billing.ui

import app.util.NetworkUtils
import io.DialogUtils
import ixvelio.app.remove.network.model.CustomResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/** Helpers the app's screens and view models share. */
object AppHelpers {
  /** Runs the backend call [block] on the IO threads: its data, or error 1600 offline, 1400 when it fails. */
  suspend fun <T> collectOnIo(block: suspend () -> T): CustomResult<T> = withContext(Dispatchers.IO) { collectOnMain(block) }

  /** Runs [block], which picks its own threads, where the caller is: its data, or error 1600 offline, 1400 when it fails. */
  suspend fun <T> collectOnMain(block: suspend () -> T): CustomResult<T> {
    if (!NetworkUtils.isOnline(DialogUtils.preferences())) return CustomResult.Error(1600)
    return try {
      CustomResult.Success(block())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      Timber.e(e)
      CustomResult.Error(1400)
    }
  }
}
