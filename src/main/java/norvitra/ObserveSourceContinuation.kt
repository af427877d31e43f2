package norvitra

internal class ObserveSourceContinuation(
    private val viewModel: PassportEditorViewModel,
) {
    /**
     * Returns the background data source's observe result, collected via collectOnMain.
     */
    suspend operator fun invoke() =
        viewModel.backgroundDataSource.observe()
}
