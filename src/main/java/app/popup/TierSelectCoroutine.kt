package app.popup

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull
import ixvelio.app.remove.R
import kotlin.coroutines.Continuation

/**
 * While the tier popup is started: marks the chosen tier, hands it to the popup's dismiss callback,
 * tells its listener, and closes the popup.
 */
class TierSelectCoroutine(
    private val dialog: TierSelectDialog,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        dialog.viewModel.selectedTier.filterNotNull().collect { tier ->
            val view = dialog.requireView()
            listOf(R.id.slSilver, R.id.slGold, R.id.slPlatinum).forEachIndexed { index, id -> view.findViewById<android.view.View>(id)!!.isSelected = index == tier }
            dialog.dismissCallback?.invoke(tier)
            dialog.listener?.invoke()
            dialog.dismiss()
        }
    }
}
