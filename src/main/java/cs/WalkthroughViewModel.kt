/*
 * Holds the walkthrough screen's state in a flow, starting on three fixed pages with no service
 * chosen and Next not yet clicked.
 */
package cs

import androidx.lifecycle.ViewModel
import ixvelio.app.remove.R
import kotlinx.coroutines.flow.MutableStateFlow

/** The onboarding walkthrough's state; Koin names it `onboarding.OnboardingViewModel`. */
class WalkthroughViewModel : ViewModel() {
    /**
     * The colour literals are Long values beyond Int's range, so toInt keeps their ARGB bits as an
     * Int.
     */
    val uiState = MutableStateFlow(
        WalkthroughUiState(
            listOf(
                WalkthroughPage(R.string.walkthrough_remove_title, R.string.walkthrough_remove_body, 0xFF2F6BFF.toInt()),
                WalkthroughPage(R.string.walkthrough_background_title, R.string.walkthrough_background_body, 0xFF2E7D32.toInt()),
                WalkthroughPage(R.string.walkthrough_enhance_title, R.string.walkthrough_enhance_body, 0xFFF57C00.toInt()),
            ),
            null,
        ),
    )
}
