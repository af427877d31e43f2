/*
 * Wraps the background data source's observe call as a suspend function value that can be passed
 * to a collector.
 */
package norvitra

import ixvelio.app.remove.norvitra.data.PassportTemplate

internal class ObserveSourceContinuation(
    private val viewModel: PassportEditorViewModel,
) : suspend () -> List<PassportTemplate> {
    override suspend operator fun invoke() =
        viewModel.backgroundDataSource.observe()
}
