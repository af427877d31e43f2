/*
 * Fetches the background list through FetchBackgroundsCoroutine, run via collectOnMain, and stores
 * it in state grouped into categories.
 */
package ixvelio.app.remove.screen.skywizard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.network.model.CustomResult
import ixvelio.app.remove.screen.removebg.editbackground.BackgroundCategory
import util.collectOnMain

class LoadBackgroundGroupsCoroutine(private val viewModel: SkyWizardViewModel) : suspend (CoroutineScope) -> Unit {
    constructor(viewModel: SkyWizardViewModel, @Suppress("UNUSED_PARAMETER") completion: Any?) : this(viewModel)

    override suspend fun invoke(p1: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        val result = collectOnMain { FetchBackgroundsCoroutine(viewModel)() }
        // Any non-success result becomes an empty list and replaces earlier backgrounds. Entries
        // with the same url keep only the first one, groups keep first-seen order, and a null
        // category becomes an empty name.
        val backgrounds = (result as? CustomResult.Success)
            ?.data?.backgrounds
            ?.distinctBy { it.url }
            ?.groupBy { it.category }
            ?.entries
            ?.map { entry -> BackgroundCategory(entry.key.orEmpty(), entry.value, false) }
            .orEmpty()
        viewModel.state.update {
            it.copy(backgrounds = backgrounds)
        }
    }
}
