/*
 * Loads collection data on the IO path via AppHelpers.collectOnIo. On success it replaces the view
 * model's items with the result data, and on error it passes the result to postCustomError. invoke
 * ignores its scope and just calls fetch.
 */
package app.collection

import app.billing.ui.AppHelpers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.network.model.CustomResult

class ShapeFetchContinuation(
    private val viewModel: CollectionViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    /** The view model's start-up job. */
    override suspend fun invoke(scope: CoroutineScope) = fetch()

    suspend fun fetch() {
        when (val result = AppHelpers.collectOnIo {
            viewModel.repository.loadData()
        }) {
            is CustomResult.Success -> {
                // update replaces the whole list; the previous value is discarded.
                viewModel.items.update { result.data }
            }
            is CustomResult.Error -> {
                viewModel.postCustomError(result)
            }
        }
    }
}
