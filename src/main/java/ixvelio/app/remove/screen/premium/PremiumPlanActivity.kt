/*
 * Shows the paywall in one of the ScreenMode layouts and logs its launch, back press and popup or
 * deal display to analytics. onCreate reads the extras written by createIntent, works out the
 * trial setting and the selected service, seeds the PaywallViewModel's uiState and then starts the
 * Compose screen. Any purchase event from the view model finishes the activity. The
 * should_open_home_screen_after_close extra decides how finish, close and onBackPressed behave:
 * when it is set, back is ignored and closing opens HomeActivity.
 */
package ixvelio.app.remove.screen.premium

import android.content.Context
import android.content.Intent
import android.os.Bundle

import analytics.Analytics as AnalyticsProvider

import androidx.activity.compose.setContent
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat

import app.editor2.BaseActivity

import com.facebook.internal.repeatOnStarted

import app.remove.core.AppConfigProvider as AppConfig

import extensions.isTrue

import kotlinx.coroutines.flow.update

import paywall.PaywallViewModel
import paywall.ScreenMode
import paywall.SubscriptionStatus

import prefs.PremiumStatus as AppPrefs

import ixvelio.app.remove.IxveLioApplication
import ixvelio.app.remove.screen.home.HomeActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PremiumPlanActivity : BaseActivity() {
    /**
     * With the home flag set, the system back press is swallowed: nothing is called and nothing is
     * logged, so only close or a purchase can leave the screen.
     */
    override fun onBackPressed() {
        if (!intent.getBooleanExtra("should_open_home_screen_after_close",false)) {
            super.onBackPressed()
            val bundle = Bundle()
            AnalyticsProvider.getInstance().logEvent("PREMIUM_PLAN_CLICK_BACK", bundle)
        }
    }
    /** The close button: goes back, or, when the paywall leads home, closes it (see [finish]). */
    fun close() {
        if (intent.getBooleanExtra("should_open_home_screen_after_close", false)) finish() else onBackPressed()
    }

    /** Opened with should_open_home_screen_after_close, the paywall opens the home as it closes. */
    override fun finish() {
        if (intent.getBooleanExtra("should_open_home_screen_after_close", false)) {
            startActivity(Intent(this, HomeActivity::class.java))
        }
        super.finish()
    }
    private val viewModelDelegate: Lazy<PaywallViewModel> = viewModel()

    override val viewModel: PaywallViewModel by viewModelDelegate
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing source is logged as an empty string.
        val source = intent.getStringExtra("source") ?: ""
        val bundle = Bundle()
        bundle.putAll(bundleOf("source" to source))
        AnalyticsProvider.getInstance().logEvent("PREMIUM_PLAN_LAUNCH", bundle)
        // The extra holds an ordinal. createIntent always writes one, so the default index 2 only
        // applies to intents built elsewhere, and an ordinal outside the entries throws.
        val screenMode = ScreenMode.entries[intent.getIntExtra("screen_mode", 2)]

        // The trial stays on unless the onboarding toggle is shown and switched off
        val isTrialEnabled = if (screenMode != ScreenMode.NORMAL) {
            // For example, a POPUP whose config has showToggle true and switchOn false turns the
            // trial off. With no config, or showToggle not true, the trial stays on.
            val config = AppConfig.getOnboardingPlanConfig()
            if (config?.showToggle.isTrue()) {
                AppConfig.getOnboardingPlanConfig()?.switchOn.isTrue()
            } else {
                true
            }
        } else {
            true
        }

        // A missing SELECTED_SERVICE and an empty one both fall back to remove_object.
        var serviceType: String? = AppPrefs.getString(IxveLioApplication.getInstance(), "SELECTED_SERVICE") ?: ""
        if (serviceType.isNullOrEmpty()) {
            serviceType = null
        }
        val selectedService = serviceType ?: "remove_object"
        // uiState is seeded before setContent, so the first composition already sees the mode,
        // trial and service.
        viewModel.uiState.update { it.copy(screenMode = screenMode, isTrialEnabled = isTrialEnabled, serviceType = selectedService) }
        if (screenMode == ScreenMode.POPUP) {
            val bundle = Bundle()
            AnalyticsProvider.getInstance().logEvent("PREMIUM_PLAN_POPUP_SHOW",bundle)
        }else if(screenMode == ScreenMode.LIMITED_DEAL){
            val bundle = Bundle()
            AnalyticsProvider.getInstance().logEvent("LIMITED_DEAL_SCREEN_LAUNCH",bundle)
        }

        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent { PremiumPlanScreen(this) }
        // Each purchase event ends the paywall through finish, so a paywall opened with the home
        // flag also opens home after a purchase.
        repeatOnStarted(this) {
            viewModel.purchaseEvents.collect { finish() }
        }
        // Later status changes reach uiState through this observer, which LiveData runs only while
        // the activity is at least started.
        viewModel.subscriptionStatus.observe(this) { status ->
            viewModel.uiState.update { it.copy(customSubStatus = status) }
        }

        // Setting the value and copying it into uiState right away puts the stored status in the
        // state during onCreate, before the observer first runs.
        viewModel.subscriptionStatus.value = getSubscription()
        viewModel.uiState.update {
            it.copy(customSubStatus = viewModel.subscriptionStatus.value)
        }

        viewModel.loadPlans(
        )
    }
    /**
     * Builds the status from preferences. SUBSCRIPTION_TYPE is read in both branches and defaults
     * to empty, while IS_LIFETIME is read only for premium users.
     */
    private fun getSubscription(): SubscriptionStatus {
        return if (AppPrefs.isPremium()){
            val subType = AppPrefs.getString(IxveLioApplication.getInstance(), "SUBSCRIPTION_TYPE") ?: ""
            val isLifeTime = AppPrefs.getBoolean(IxveLioApplication.getInstance(), "IS_LIFETIME", false).isTrue()
            SubscriptionStatus(true, subType, isLifeTime)
        } else {
            val subType = AppPrefs.getString(IxveLioApplication.getInstance(), "SUBSCRIPTION_TYPE") ?: ""
            SubscriptionStatus(false, subType)
        }
    }

    companion object {
        const val DEFAULT_STATE = 0

        /** The class's stability flag as Compose keeps it (0: stable). */
        @JvmField
        val stable = 0

        /** The paywall opened from [source], in [screenMode]; see onBackPressed for the last flag. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            source: String,
            screenMode: ScreenMode = ScreenMode.NORMAL,
            shouldOpenHomeScreenAfterClose: Boolean = false,
        ): Intent = Intent(context, PremiumPlanActivity::class.java)
            .putExtra("source", source)
            .putExtra("screen_mode", screenMode.ordinal)
            .putExtra("should_open_home_screen_after_close", shouldOpenHomeScreenAfterClose)
    }
}
