/*
 * Draws the home screen's banner carousel. BannerCarousel lays out banner items one per viewport
 * width, each a Lottie or static image banner, and scrolls on from the active item when its
 * animation ends or after three seconds. A headline of title, button or both can lie over an
 * item's bottom edge; its texts come from the HeadlineOption itself or from string resources
 * looked up by name. Clicks go to the BannerHandler in BannerLocals.localBannerHandler, which must
 * be provided above the carousel because its default throws.
 */
package `as`

import android.content.res.Resources
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import banner.Banner
import banner.HeadlineOption
import banner.HeadlineType
import banner.LottieBanner
import banner.StaticImageBanner
import carousel.BannerCarouselState
import carousel.BannerHandler
import carousel.BannerLocals
import coil.Coil
import coil.compose.rememberImagePainter
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import ixvelio.app.remove.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// The home's banner composables, moved out of app/remove/util/Helpers.kt (where they stand as
// compiler output) as ordinary Compose source. Compose 1.0 has no pager: the carousel pages a
// LazyRow of full-width items.

@Composable
fun HeadlineButtonSection(headlineOption: HeadlineOption, onButtonClick: () -> Unit, modifier: Modifier = Modifier) {
    // The gradient runs from transparent at the top to 40% black at the bottom, which darkens the
    // area behind the white text.
    val gradientColors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.4F))
    val spacing = 16.dp
    Column(
        modifier.fillMaxWidth().background(Brush.verticalGradient(gradientColors)).padding(spacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Ordinal 0 draws only the button, 1 only the title (with extra padding), and 2 the title
        // with the button 12 below it.
        when (headlineOption.type) {
            // The button's text falls back to home_btn_try_now when neither a literal title nor a
            // resource is found.
            HeadlineType.BUTTON -> ActionButton(headlineOption.resolveButtonTitle(), onButtonClick)
            HeadlineType.TITLE -> Text(
                headlineOption.resolveTitle(), modifier.fillMaxWidth().padding(spacing), color = Color.White,
                fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.h6,
            )
            HeadlineType.TITLE_AND_BUTTON -> {
                Text(
                    headlineOption.resolveTitle(), Modifier.fillMaxWidth(), color = Color.White,
                    fontWeight = FontWeight.Bold, textAlign = TextAlign.Center, style = MaterialTheme.typography.h6,
                )
                // The 12dp top padding separates the button from the title drawn above it.
                ActionButton(headlineOption.resolveButtonTitle(), onButtonClick, Modifier.padding(top = 12.dp))
            }
        }
        // Together with the column's 16dp padding, this leaves 32dp below the last child.
        Spacer(Modifier.height(spacing))
    }
}

/**
 * An outlined button with a transparent fill, a white 1dp border, white text and 16dp corners.
 */
@Composable
fun ActionButton(buttonTitle: String, onButtonClick: () -> Unit, modifier: Modifier = Modifier) {
    Button(
        onButtonClick, modifier, shape = RoundedCornerShape(16.dp), border = BorderStroke(1.dp, Color.White),
        colors = ButtonDefaults.buttonColors(backgroundColor = Color.Transparent, contentColor = Color.White),
    ) { Text(buttonTitle) }
}

@Composable
fun BannerCarousel(uiState: BannerCarouselState, onPositionChanged: (LayoutCoordinates) -> Unit, modifier: Modifier = Modifier) {
    val banners = uiState.banners
    if (banners.isNotEmpty()) {
        // Start in the middle of a long virtual page range so the carousel can scroll both ways
        val repeatCount = 1000 / banners.size / 2
        val initialPage = banners.size * repeatCount
        val pagerState = rememberLazyListState(initialPage)
        val coroutineScope = rememberCoroutineScope()
        val handler = BannerLocals.localBannerHandler.current
        Box(modifier.fillMaxWidth().onGloballyPositioned(onPositionChanged)) {
            LazyRow(Modifier.fillMaxSize(), state = pagerState) {
                items(1000) { page ->
                    val banner = banners[page % banners.size]
                    // Each item fills the whole viewport, so the first visible item is the one on
                    // screen. Only that item plays or counts down.
                    val isActive = pagerState.firstVisibleItemIndex == page
                    // The next page comes in when the active banner's animation (or its showing time) ends.
                    val next = { coroutineScope.launch { pagerState.animateScrollToItem(page + 1) }; Unit }
                    val itemModifier = Modifier.fillParentMaxSize()
                    when (banner) {
                        is LottieBanner -> LottieBannerItem(banner, next, isActive, handler::onBannerClick, itemModifier)
                        is StaticImageBanner -> StaticImageBannerItem(banner, isActive, next, handler::onBannerClick, itemModifier)
                    }
                }
            }
            // The indicator is drawn over the bottom centre of the pages, 16dp above the edge.
            PageIndicator(banners.size, pagerState, Modifier.align(Alignment.BottomCenter).padding(bottom = 16.dp))
        }
    } else {
        // With no banners the placeholder still reports its position, so the caller gets
        // coordinates in both cases.
        Box(modifier.fillMaxWidth().onGloballyPositioned(onPositionChanged)) {
            Image(painterResource(R.drawable.ixvelio_place_holder), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            val cornerSize = 16.dp
            // This draws a white 16dp strip with rounded top corners along the bottom edge of the
            // placeholder.
            Box(
                Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(cornerSize)
                    .background(Color.White, RoundedCornerShape(topStart = cornerSize, topEnd = cornerSize))
            )
        }
    }
}

@Composable
fun stringResourceByName(name: String): String {
    val context = LocalContext.current
    // getIdentifier returns 0 for a name that doesn't exist. getString(0) then throws
    // NotFoundException, so an unknown or empty name yields "". The lookup runs again only when
    // name changes.
    val identifier = remember(name) { context.resources.getIdentifier(name, "string", context.packageName) }
    return try {
        context.resources.getString(identifier)
    } catch (e: Resources.NotFoundException) {
        ""
    }
}

@Composable
fun PageIndicator(pageCount: Int, pagerState: LazyListState, modifier: Modifier = Modifier) {
    val barHeight = 2.dp
    val shape = RoundedCornerShape(barHeight)
    Box(modifier.width(30.dp).height(barHeight).background(Color.White.copy(alpha = 0.2F), shape)) {
        val offsetProvider = remember(pagerState, pageCount) {
            { density: androidx.compose.ui.unit.Density ->
                val step = with(density) { (22.dp / maxOf(pageCount - 1, 1)).roundToPx() }
                // The page index is read inside the offset lambda, so scrolling moves the thumb
                // during placement and does not recompose the indicator. The caller only passes a
                // pageCount above 0, which keeps the modulo defined.
                IntOffset(step * (pagerState.firstVisibleItemIndex % pageCount), 0)
            }
        }
        Box(Modifier.offset(offsetProvider).width(8.dp).height(barHeight).background(Color.White, shape))
    }
}

@Composable
fun LottieBannerItem(
    lottieBanner: LottieBanner,
    onAnimationEnded: () -> Unit,
    isActive: Boolean,
    onClick: (Banner) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The composition is null until the URL has loaded.
    val composition by rememberLottieComposition(LottieCompositionSpec.Url(lottieBanner.url))
    // Only the active banner plays; the others rest on their first frame.
    val progress = if (isActive) animateLottieCompositionAsState(composition).value else 0f
    // The progress is read again whenever progress, isActive or onAnimationEnded changes, so a
    // stale end callback is not kept.
    LaunchedEffect(isActive, progress >= 1f, onAnimationEnded) {
        if (isActive && progress >= 1f) onAnimationEnded()
    }
    Box(modifier.fillMaxSize().clickable { onClick(lottieBanner) }) {
        LottieAnimation(composition, progress, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        HeadlineOverlay(lottieBanner, onClick)
    }
}

@Composable
fun StaticImageBannerItem(
    staticImageBanner: StaticImageBanner,
    isActive: Boolean,
    onAnimationEnded: () -> Unit,
    onClick: (Banner) -> Unit,
    modifier: Modifier = Modifier,
) {
    // If the item stops being active within the three seconds, the key changes and the wait is
    // cancelled, so the carousel does not move on.
    LaunchedEffect(isActive) {
        if (isActive) {
            delay(STATIC_BANNER_SHOW_MILLIS)
            onAnimationEnded()
        }
    }
    Box(modifier.fillMaxSize().clickable { onClick(staticImageBanner) }) {
        // The placeholder shows while the image loads and again if loading fails.
        val image = rememberImagePainter(staticImageBanner.imageUrl, Coil.imageLoader(LocalContext.current)) {
            placeholder(R.drawable.ixvelio_place_holder)
            error(R.drawable.ixvelio_place_holder)
        }
        Image(image, null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        HeadlineOverlay(staticImageBanner, onClick)
    }
}

@Composable
private fun BoxScope.HeadlineOverlay(banner: Banner, onClick: (Banner) -> Unit) {
    // Banners without a headline get no overlay.
    val headline = banner.headlineOption ?: return
    val handler: BannerHandler = BannerLocals.localBannerHandler.current
    // A tap on the headline button calls onHeadlineClick first and then onClick, so the handler
    // hears about both.
    HeadlineButtonSection(headline, { handler.onHeadlineClick(banner); onClick(banner) }, Modifier.align(Alignment.BottomCenter))
}

@Composable
fun HeadlineOption.resolveButtonTitle(): String {
    // A literal buttonTitle wins. Otherwise the string resource named by buttonTitleKey is used.
    // An empty lookup result counts as missing, which leads to the default text.
    var title = buttonTitle
    if (title == null) {
        val key = buttonTitleKey
        title = stringResourceByName(key ?: "")
        if (title.length <= 0) {
            title = null
        }
    }
    return title ?: stringResource(R.string.home_btn_try_now)
}

@Composable
fun HeadlineOption.resolveTitle(): String {
    // Unlike the button title, the title has no default, so an unknown key shows an empty title.
    var text = title
    if (text == null) {
        val key = titleKey
        text = stringResourceByName(key ?: "")
    }
    // Line breaks become spaces, so a multi-line title shows as one line that wraps to fit.
    return text.replace("\n", " ")
}

/** How long a static banner shows before the carousel moves on. */
private const val STATIC_BANNER_SHOW_MILLIS = 3_000L
