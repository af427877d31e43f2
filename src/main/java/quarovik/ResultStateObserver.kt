/*
 * Pushes each view-model state into this fragment's views through QuaroVikUiUpdater, variant 0.
 */
package quarovik

import kotlinx.coroutines.flow.collectLatest

internal suspend fun AnimeImageResultFragment.observeResultState() {
    viewModel.state.collectLatest(QuaroVikUiUpdater(this, 0))
}
