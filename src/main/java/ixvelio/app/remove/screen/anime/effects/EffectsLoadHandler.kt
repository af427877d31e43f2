/*
 * Fetches the anime effects off the main thread and turns them into categories in the shared view
 * model's state. Loading is flagged before the fetch. An error result posts its code and clears
 * loading, while success sets the categories, selects the first one and clears loading in one
 * update.
 */
package ixvelio.app.remove.screen.anime.effects

import coroutines.launchOnIo
import error.ErrorCategory
import kotlinx.coroutines.flow.update
import ixvelio.app.remove.R
import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.network.model.CustomResult

class EffectsLoadHandler(private val viewModel: EffectSelectionViewModel) {
    suspend fun load() {
        viewModel.state.update { it.copy(loading = true) }
        val animeEffects = launchOnIo { viewModel.effectRepository.getAnimeEffects() }
        when (animeEffects) {
            is CustomResult.Error -> {
                viewModel.postError(animeEffects.errorCode, ErrorCategory.DEFAULT)
                viewModel.state.update { it.copy(loading = false) }
            }
            is CustomResult.Success -> {
                // Only effects with hasV2 true and a non-empty category are grouped, in order of
                // first appearance; for example, A(x, v2), B(x, no v2) and C(no category, v2) give
                // [x: A].
                val categories = animeEffects.data
                    .filter { !it.category.isNullOrEmpty() && it.hasV2 == true }
                    .groupBy { it.category ?: "" }
                    .map { EffectCategory(it.key, it.value) }
                    .toMutableList().apply {
                        // The "all" entry goes first, so it becomes the selected category, and it
                        // keeps every hasV2 effect including uncategorised ones, so the example
                        // gives [all: A, C], [x: A].
                        add(0, EffectCategory(viewModel.context.getString(R.string.anime_category_all),
                            animeEffects.data.filter { it.hasV2 == true }))
                    }
                viewModel.state.update { it.copy(categories = categories, selectedCategory = categories.firstOrNull(), loading = false,
                    showTutorial = !IxveLioApplication.prefs.getBoolean("SHOWN_ANIME_STYLE_SELECTION_TUTORIAL", false)) }
            }
            else -> Unit
        }
    }
}
