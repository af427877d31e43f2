/*
 * Collects the background template source on the main dispatcher and routes the outcome. A success
 * replaces the passport list state, an error goes to the view model's error handler, and any other
 * result is ignored.
 */
package norvitra

import app.billing.ui.AppHelpers
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.norvitra.data.PassportTemplate

internal class ProcessResultContinuation(
    private val viewModel: PassportEditorViewModel,
) {
    suspend operator fun invoke() {
        val result = AppHelpers.collectOnMain(ObserveSourceContinuation(viewModel))
        if (result is CustomResult.Success) {
            viewModel._passportListState.update { result.data as List<PassportTemplate> }
        } else if (result is CustomResult.Error) {
            viewModel.handleError(result)
        }
    }
}
