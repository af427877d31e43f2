/*
 * Robolectric tests drive PremiumPlanActivity through its own intent factory, read its Compose UI
 * as text, click by visible label and then check the premium flags in PremiumStatus and the limits
 * in the Koin-provided PremiumViewModel. Purchases are simulated by granting a product id on the
 * StoreBillingClient that the Koin SubscriptionRepository holds. After a grant or a tap, the main
 * looper has to be idled before results are read. The state under test sits in process-wide
 * objects (GlobalContext, PremiumStatus), so each test sets up what it relies on before opening
 * the screen.
 */
package ixvelio.app.remove.screen.premium

import android.os.Looper
import app.editor2.PremiumViewModel
import com.android.billingclient.api.StoreBillingClient
import ixvelio.app.remove.repository.SubscriptionRepository
import ixvelio.app.remove.screen.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import paywall.ScreenMode
import prefs.PremiumStatus
import testing.clickText
import testing.composeTexts

@RunWith(RobolectricTestRunner::class)
class PremiumPlanActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Robolectric's main looper holds posted work until it is idled, so state-flow emissions and
     * billing callbacks only reach the activity after this runs.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The defaults give the plain paywall that closes normally; the string "setting_premium_plan"
     * is passed to createIntent unchanged, and setup() runs create, start and resume before the
     * final idle.
     */
    private fun open(mode: ScreenMode = ScreenMode.NORMAL, closeToHome: Boolean = false): PremiumPlanActivity {
        val intent = PremiumPlanActivity.createIntent(app, "setting_premium_plan", mode, closeToHome)
        return Robolectric.buildActivity(PremiumPlanActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * The cast only succeeds when the Koin graph gives the repository a StoreBillingClient; it is
     * what lets a test grant purchases.
     */
    private fun store() = GlobalContext.get().get<SubscriptionRepository>().billingClient as StoreBillingClient

    @Test
    fun showsTheConfigsPlansInOrderAndAnUnpaidBuyLeavesTheUserFree() {
        val activity = open()
        // Keeping only texts that end in "premium" drops prices and buttons, so the assertion
        // checks plan order alone.
        val shown = composeTexts(activity).filter { it.endsWith("premium") }
        // Subscriptions in the config's order (the store lists weekly first), then the one-time plan.
        assertEquals(listOf("Yearly premium", "Weekly premium", "Lifetime premium"), shown)
        assertTrue(composeTexts(activity).contains("$29.99"))

        // Continue starts a purchase, but no grant follows, so the user stays free and the paywall
        // stays open.
        clickText(activity, "Weekly premium")
        clickText(activity, "Continue")
        assertFalse(PremiumStatus.isPremium())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aPaidPurchaseFinishesThePaywallAndLiftsTheDailyLimits() {
        val activity = open()
        // The view model is taken from Koin and idled before reading, so its settings state has
        // emitted the free user's limit of 5 object removals.
        val limits = GlobalContext.get().get<PremiumViewModel>()
        idle()
        assertEquals(5, limits.settingsState.value.removeObject)

        clickText(activity, "Lifetime premium")
        clickText(activity, "Continue")
        // The grant comes after Continue, so it completes the purchase the paywall started; the
        // idle delivers it.
        store().grantPurchase("ixvelio_premium_lifetime")
        idle()

        assertTrue(activity.isFinishing)
        assertTrue(PremiumStatus.isPremium())
        assertTrue(PremiumStatus.getBoolean(app, "IS_LIFETIME", false))
        // A null removeObject limit means the daily cap is gone once the lifetime purchase lands.
        assertNull(limits.settingsState.value.removeObject)
    }

    @Test
    fun aPurchaseTheStoreHoldsMakesTheUserPremiumWhenThePaywallOpens() {
        // The store already holds the yearly plan while the premium flag is forced to false, so
        // only the paywall's own check on opening can turn the user premium.
        store().grantPurchase("ixvelio_premium_yearly")
        PremiumStatus.putBoolean(app, PremiumStatus.KEY_PREMIUM, false)
        open()
        assertTrue(PremiumStatus.isPremium())
    }

    @Test
    fun outsideNormalModeTheTrialToggleStartsAsTheConfigSaysAndBackCanBeBlockedForTheWayHome() {
        // Popup mode with closeToHome: the trial toggle is shown but starts off, and back is
        // ignored.
        val popup = open(ScreenMode.POPUP, closeToHome = true)
        assertTrue(composeTexts(popup).contains("Start with a free trial"))
        assertFalse(popup.viewModel.uiState.value.isTrialEnabled)
        popup.onBackPressed()
        assertFalse(popup.isFinishing)
        // Its close button leads home.
        clickText(popup, "Close")
        assertTrue(popup.isFinishing)
        // Close both finishes the popup and starts HomeActivity, which the shadow records as the
        // next started activity.
        assertEquals(HomeActivity::class.java.name, shadowOf(popup).nextStartedActivity.component!!.className)

        // In normal mode there is no trial toggle, and back finishes the screen.
        val normal = open()
        assertFalse(composeTexts(normal).contains("Start with a free trial"))
        normal.onBackPressed()
        assertTrue(normal.isFinishing)
    }
}
