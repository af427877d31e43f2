/*
 * Exports a passport template rendered from an image URI. Free users get a single render at the
 * template's free export size, and premium users get the full passport load. Either way the result
 * is a list of URIs.
 */
package norvitra

import android.net.Uri
import app.remove.core.AppConfigProvider
import prefs.PremiumStatus
import ixvelio.app.remove.norvitra.data.PassportTemplate
import tracking.BackgroundCallbacks

internal class ExportPassportContinuation(
    private val viewModel: PassportEditorViewModel,
    private val template: PassportTemplate,
    private val uri: Uri,
    private val callback: BackgroundCallbacks,
) {
    suspend operator fun invoke(): List<Uri?> {
        if (!PremiumStatus.isPremium()) {
            // The watermark flag is read but free exports are always rendered with it disabled
            AppConfigProvider.getConfigFlow().value.isEnableWatermark()
            // The free path produces one URI, so it is wrapped in a one-element list to match the
            // premium return type.
            return listOf(
                viewModel.loadFreePassports(
                    template,
                    uri,
                    callback,
                    template.getFreeExportWidth(),
                    template.getFreeExportHeight(),
                    freeExportEnabled = false
                )
            )
        }
        return viewModel.loadPassports(template, uri, callback, forExport = false)
    }
}
