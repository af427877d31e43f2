/*
 * Draws the onboarding walkthrough from the view model's pages, with the current page index held
 * in saveable local state. The pager reports swipes through a callback that sets that index, and
 * the dot row and the Next button read the same index. Next flags the click in the view model's
 * state and logs the step. It then turns the page, or on the last page asks the activity to open
 * the home.
 */
package ixvelio.app.remove.screen.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import analytics.Analytics
import ixvelio.app.remove.R
import kotlinx.coroutines.flow.update
import kotlin.math.abs

/** The walkthrough: its pages in a pager, a dot for each page, and "Next". */
@Composable
fun WalkthroughScreen(activity: OnboardingActivity) {
    val state by activity.viewModel.uiState.collectAsState()
    val pages = state.walkthroughData
    // The page index starts at 0 and survives recreation, such as a rotation, through
    // rememberSaveable.
    var page by rememberSaveable { mutableStateOf(0) }
    val primary = colorResource(R.color.primary)
    Column(
        Modifier.fillMaxSize().background(colorResource(R.color.surface)).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // weight(1f) gives the pager whatever height the dots and the button leave, which keeps
        // those two at the bottom.
        WalkthroughPager(pages.size, page, { page = it }, Modifier.weight(1f)) { index ->
            val item = pages[index]
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
                Box(Modifier.size(220.dp).background(Color(item.color), RoundedCornerShape(24.dp)))
                Text(stringResource(item.title), fontSize = 24.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                Text(stringResource(item.body), textAlign = TextAlign.Center)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // There is one dot per page index, and only the dot equal to page takes the primary
            // color. With 3 pages on page 1, the middle dot is highlighted.
            pages.indices.forEach { Box(Modifier.size(8.dp).background(if (it == page) primary else Color.LightGray, CircleShape)) }
        }
        Button(
            onClick = {
                // ActionDispatcher's default branch, wired here: only the flag changes, data and
                // service are carried over; the page is logged as "step_<page>".
                activity.viewModel.uiState.update { it.copy(isNextClicked = true) }
                Analytics.getInstance().logEvent("ONBOARD_WALKTHROUGH_CLICK_NEXT", bundleOf("step" to "step_$page"))
                if (page < pages.lastIndex) page++ else activity.openHome()
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(stringResource(R.string.tutorial_next)) }
    }
}

/** A pager of its own, as Compose 1.0 has none: shows [page] of [pageCount]; a horizontal swipe turns it. */
@Composable
fun WalkthroughPager(pageCount: Int, page: Int, onPageChange: (Int) -> Unit, modifier: Modifier, content: @Composable (Int) -> Unit) {
    Box(
        modifier.fillMaxWidth().pointerInput(page, pageCount) {
            // Holds the summed horizontal drag of the current gesture, in pixels; a negative value
            // means a leftward swipe.
            var dragged = 0f
            // A leftward drag targets the next page, and any other drag the previous one. The page
            // turns only past 48dp and within 0 until pageCount, so a 30dp swipe, or a left swipe
            // on the last page, changes nothing.
            detectHorizontalDragGestures(
                onDragStart = { dragged = 0f },
                onDragEnd = {
                    val target = if (dragged < 0) page + 1 else page - 1
                    if (abs(dragged) > 48.dp.toPx() && target in 0 until pageCount) onPageChange(target)
                },
            ) { _, amount -> dragged += amount }
        },
        contentAlignment = Alignment.Center,
    ) { content(page) }
}
