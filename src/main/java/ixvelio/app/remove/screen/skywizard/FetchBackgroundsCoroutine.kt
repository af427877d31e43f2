/*
 * Passes straight through to the view model's background data source.
 */
package ixvelio.app.remove.screen.skywizard

class FetchBackgroundsCoroutine(private val viewModel: SkyWizardViewModel) {
    suspend operator fun invoke() = viewModel.backgroundDataSource.fetchBackgrounds()
}
