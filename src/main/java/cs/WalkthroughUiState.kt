package cs

import androidx.annotation.ColorInt
import androidx.annotation.StringRes

/** One page of the walkthrough: its title, its text, and the colour of its placeholder picture. */
data class WalkthroughPage(@StringRes val title: Int, @StringRes val body: Int, @ColorInt val color: Int)

/**
 * The walkthrough's pages, the service it leads to (none chosen yet), and the flag "Next" sets
 * (ActionDispatcher's default branch).
 */
data class WalkthroughUiState(
    val walkthroughData: List<WalkthroughPage>,
    val service: String?,
    val isNextClicked: Boolean = false,
)
