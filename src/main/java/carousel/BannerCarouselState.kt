package carousel

import androidx.compose.runtime.staticCompositionLocalOf
import banner.Banner

/** The banners the carousel pages through. */
data class BannerCarouselState(val banners: List<Banner> = emptyList())

/** What the screen does with a banner: tapped as a whole, or through its headline's button. */
interface BannerHandler {
    fun onBannerClick(banner: Banner)

    fun onHeadlineClick(banner: Banner)
}

object BannerLocals {
    /** The screen's banner handler, which the banner items read for their headline's click. */
    val localBannerHandler = staticCompositionLocalOf<BannerHandler> { error("no BannerHandler provided") }
}
