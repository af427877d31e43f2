package paywall

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.editor2.PremiumViewModel
import app.remove.core.ImageRepository
import app.remove.core.LoadProductDetails
import billing.BillingPlan
import com.android.billingclient.api.Purchase
import data.BackgroundDataSource
import ixvelio.app.remove.repository.SubscriptionRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** What the paywall shows: its mode, the plans and the one chosen, the trial toggle and the user's plan. */
data class PaywallUiState(
    val screenMode: ScreenMode = ScreenMode.NORMAL,
    val isTrialEnabled: Boolean = true,
    val serviceType: String = "remove_object",
    val customSubStatus: SubscriptionStatus? = null,
    val plans: List<BillingPlan> = emptyList(),
    val selectedPlan: String? = null,
    val isLoading: Boolean = false,
)

/** The paywall: the config's plans as the store sells them, and buying the chosen one. */
class PaywallViewModel(
    imageRepository: ImageRepository,
    subscriptionRepository: SubscriptionRepository,
    context: Context,
    backgroundDataSource: BackgroundDataSource,
) : PremiumViewModel(imageRepository, subscriptionRepository, context, backgroundDataSource) {
    val uiState = MutableStateFlow(PaywallUiState())

    val subscriptionStatus = MutableLiveData<SubscriptionStatus>()

    /** Each purchase the store reports as paid. */
    val purchaseEvents: Flow<Purchase> = subscriptionRepository.purchaseEvents

    /** Loads the plans in the config's order and chooses the first. */
    fun loadPlans() {
        uiState.update { it.copy(isLoading = true) }
        viewModelScope.launch {
            val plans = LoadProductDetails(subscriptionRepository)(this)
            uiState.update { state ->
                state.copy(plans = plans, isLoading = false, selectedPlan = state.selectedPlan ?: plans.firstOrNull()?.key)
            }
        }
    }

    fun selectPlan(productId: String) = uiState.update { it.copy(selectedPlan = productId) }

    fun setTrialEnabled(enabled: Boolean) = uiState.update { it.copy(isTrialEnabled = enabled) }

    /** Opens the store's purchase of the chosen plan; a paid purchase arrives in [purchaseEvents]. */
    fun buy(activity: Activity) {
        val state = uiState.value
        val plan = state.plans.firstOrNull { it.key == state.selectedPlan } ?: return
        subscriptionRepository.purchase(activity, plan.details, plan.offer(state.isTrialEnabled)?.offerToken)
    }
}
