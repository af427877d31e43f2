package `as`

import banner.Banner
import services.ServiceInfo

/** What the home shows: the tools, the banners, and whether the offer button opens the limited deal. */
data class HomeUiState(
    val services: List<ServiceInfo> = emptyList(),
    val banners: List<Banner> = emptyList(),
    val hasLimitedDeal: Boolean = false,
    val isPremium: Boolean = false,
)
