/*
 * Reloads the passports for a template and image in export mode while loading is shown, then
 * triggers a preview refresh.
 */
package norvitra

import android.net.Uri
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.norvitra.data.PassportTemplate
import tracking.BackgroundCallbacks

internal class RefreshPassportListContinuation(
    private val viewModel: PassportEditorViewModel,
    private val template: PassportTemplate,
    private val uri: Uri,
    private val callback: BackgroundCallbacks,
) {
    suspend operator fun invoke() {
        // Loading is shown while the load runs and cleared after it finishes.
        viewModel.setLoading(true)
        viewModel.loadPassports(
            template,
            uri,
            callback,
            forExport = true
        ).takeIf { it.isNotEmpty() }?.let { viewModel._passportList.update { _ -> it } }
        viewModel.setLoading(false)
        viewModel.refreshPreview()
    }
}
