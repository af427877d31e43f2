/*
 * Runs one load of the templates. It sets loading, collects the data source through the IO helper,
 * then either stores the templates and clears the error or sets an error, and finally clears
 * loading.
 */
package passporthome

import app.billing.ui.AppHelpers
import errors.NetworkError
import errors.ServerError
import ixvelio.app.remove.network.model.CustomResult

/** Loads the backend's passport templates into [viewModel]; offline or failing, its error is set. */
class PassportHomeLoader(private val viewModel: PassportHomeViewModel) {
    suspend operator fun invoke() {
        viewModel.updateLoading(true)
        when (val result = AppHelpers.collectOnIo { viewModel.backgroundDataSource.observe() }) {
            is CustomResult.Success -> {
                viewModel.error.value = null
                viewModel.templates.value = result.data
            }
            is CustomResult.Error -> viewModel.error.value = if (result.errorCode == 1600) NetworkError() else ServerError()
        }
        viewModel.updateLoading(false)
    }
}
