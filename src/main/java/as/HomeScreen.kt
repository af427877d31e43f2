/*
 * Draws the home and, by the navigator's route state, swaps it for the video task list. HomeScreen
 * collects the view model's state and passes the State itself, not its value, so HomeContent reads
 * it both while composing and inside click handlers. Clicks go through HomeNavigator: a route
 * change recomposes this screen, and other routes start another activity. A remembered flag draws
 * the service selector on top of the scrolling column, and its cards clear that flag before
 * acting.
 */
package `as`

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import analytics.Analytics
import carousel.BannerCarouselState
import home.HomeViewModel
import `is`.OfferType
import ixvelio.app.remove.R
import ixvelio.app.remove.screen.editor.onboarding.SuperEraseOnboardingActivity
import prefs.PremiumStatus
import io.DialogUtils
import ui.video.EnhanceVideoTaskList
import ui.video.EnhanceVideoViewModel

/**
 * The home: the banners, the CTA, the offer button and the tools; "All tools" opens the service
 * selector with the video enhancer and Super Erase. The "enhance_video" route shows the task list,
 * whose [onNewVideo] picks a video to enhance.
 */
@Composable
fun HomeScreen(viewModel: HomeViewModel, navigator: HomeNavigator, taskViewModel: () -> EnhanceVideoViewModel, onNewVideo: () -> Unit) {
    val uiState = viewModel.uiState.collectAsState()
    // Back is intercepted only off the home route. navigator.back() then resets the route to home,
    // so the system back action is left alone on the home itself.
    BackHandler(navigator.route.value != HomeNavigator.ROUTE_HOME) { navigator.back() }
    when (navigator.route.value) {
        // taskViewModel is a lambda, so the video view model is only obtained while this route is
        // shown.
        HomeNavigator.ROUTE_ENHANCE_VIDEO -> EnhanceVideoTaskList(taskViewModel(), onNewVideo)
        else -> HomeContent(uiState, navigator)
    }
}

@Composable
private fun HomeContent(uiState: State<HomeUiState>, navigator: HomeNavigator) {
    val context = LocalContext.current
    // The flag is remembered only in composition, so the selector is closed again whenever
    // HomeContent leaves composition, for example after a visit to the task list.
    val showSelector = remember { mutableStateOf(false) }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            Row(Modifier.fillMaxWidth().padding(8.dp)) {
                Text(stringResource(R.string.app_name), Modifier.weight(1f).padding(8.dp), style = MaterialTheme.typography.h6)
                // Premium users get no offer button at all.
                if (!uiState.value.isPremium) {
                    // The offer type depends on the state value read at click time.
                    TextButton({
                        if (uiState.value.hasLimitedDeal) navigator.openOffer(OfferType.LIMITED_DEAL) else navigator.openOffer(OfferType.NORMAL)
                    }) { Text(stringResource(if (uiState.value.hasLimitedDeal) R.string.home_offer_limited_deal else R.string.home_offer)) }
                }
                TextButton({ navigator.navigate(HomeNavigator.ROUTE_SETTING) }) { Text(stringResource(R.string.home_settings)) }
            }
            // A new carousel state is built from the banners on each recomposition; the position
            // callback ignores its coordinates.
            BannerCarousel(BannerCarouselState(uiState.value.banners), {}, Modifier.height(200.dp))
            // The analytics event is logged after navigate returns, which for this route means
            // after the picker activity has been started.
            Button({
                navigator.navigate(HomeNavigator.ROUTE_EDITOR_PREVIEW)
                Analytics.getInstance().logEvent("HOMEPAGE_CLICK_BUTTON_CTA", Bundle())
            }, Modifier.fillMaxWidth().padding(16.dp)) { Text(stringResource(R.string.home_cta)) }
            for (service in uiState.value.services) {
                // The service id becomes the picker's "service" extra through openPicker.
                HomeCard(stringResource(service.titleRes)) { navigator.openPicker(service.id) }
            }
            HomeCard(stringResource(R.string.service_passport_maker_title)) { navigator.navigate(HomeNavigator.ROUTE_PASSPORT_MAKER) }
            HomeCard(stringResource(R.string.home_snap_bg)) { navigator.navigate(HomeNavigator.ROUTE_SNAP_BG) }
            HomeCard(stringResource(R.string.home_all_tools)) { showSelector.value = true }
        }
        // Drawn after the column inside the Box, so it covers the home content and takes its
        // clicks.
        if (showSelector.value) ServiceSelector(showSelector, navigator, context)
    }
}

/** The service selector popup, drawn over the home; each card closes it before opening its screen. */
@Composable
private fun ServiceSelector(showSelector: MutableState<Boolean>, navigator: HomeNavigator, context: Context) {
    val close = { showSelector.value = false }
    // The first background fills the whole screen as a dim layer. The padding then insets the
    // white panel by 24 on every side.
    Column(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).padding(24.dp).background(Color.White)) {
        HomeCard(stringResource(R.string.home_video_enhancer)) {
            // The status is stored before navigating, so it is already saved when the next
            // screen reads it.
            PremiumStatus.putInt(DialogUtils.preferences(), 2, "VIDEO_ENHANCER_HOME_INSTRUCTION_STATUS")
            close()
            navigator.navigate(HomeNavigator.ROUTE_ENHANCE_VIDEO)
        }
        HomeCard(stringResource(R.string.home_super_erase)) {
            close()
            context.startActivity(Intent(context, SuperEraseOnboardingActivity::class.java))
        }
        // This card clears the flag directly instead of calling close, then logs the close event.
        HomeCard(stringResource(R.string.home_close)) {
            showSelector.value = false
            Analytics.getInstance().logEvent("POPUP_SERVICE_SELECTOR_CLICK_CLOSE", Bundle())
        }
    }
}

@Composable
private fun HomeCard(title: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the touch target.
    Text(title, Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp, 14.dp))
}
