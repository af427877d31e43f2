/*
 * Holds the home screen's state, built once from the app config and then kept in step with the
 * user's premium status for the view model's lifetime.
 */
package home

import `as`.HomeUiState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remove.core.AppConfigProvider
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** The home's state: the tools and banners of the app config, and the user's premium state. */
class HomeViewModel(subscriptionRepository: SubscriptionRepository) : ViewModel() {
    /**
     * Missing banners become an empty list; a missing limited-deal flag reads as false.
     */
    val uiState = MutableStateFlow(
        AppConfigProvider.config().let { config ->
            HomeUiState(
                services = AppConfigProvider.getServices(),
                banners = config.homeBanners.orEmpty().map { it.toBanner() },
                hasLimitedDeal = config.hasLimitedDeal ?: false,
            )
        }
    )

    init {
        viewModelScope.launch {
            // Each emission changes only isPremium; collection ends when viewModelScope is
            // cleared.
            subscriptionRepository.isPremium.collect { premium -> uiState.update { it.copy(isPremium = premium) } }
        }
    }
}
