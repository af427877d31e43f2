/*
 * Pushes each view-model state into the activity's views through QuaroVikUiUpdater, variant 1.
 */
package quarovik

import kotlinx.coroutines.flow.collectLatest
import ixvelio.app.remove.screen.anime.result.QuaroVikActivity

suspend fun QuaroVikActivity.collectResultState() {
    viewModel.state.collectLatest(QuaroVikUiUpdater(this, 1))
}
