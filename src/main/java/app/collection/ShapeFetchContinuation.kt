package app.collection

import app.billing.ui.AppHelpers
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.network.model.CustomResult

class ShapeFetchContinuation(private val viewModel: CollectionViewModel) {
    suspend fun fetch() {
        // The load runs through collectOnIo. Success replaces the whole item list, and an error
        // leaves the current list unchanged.
        when (val result = AppHelpers.collectOnIo {
            viewModel.repository.loadData()
        }) {
            is CustomResult.Success -> {
                viewModel.items.update { result.data }
            }
            is CustomResult.Error -> {
                viewModel.postCustomError(result)
            }
        }
    }
}
