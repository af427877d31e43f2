/*
 * Draws the paywall from the view model's UI state and sends every user action back to the view
 * model or to the activity. Each recomposition reads the current state: loading, plans and
 * selected plan, trial flag, screen mode and subscription status. The buy button depends on
 * selectedPlan, and prices follow isTrialEnabled, so flipping the trial switch reprices every row.
 */
package ixvelio.app.remove.screen.premium

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.remove.core.AppConfigProvider
import billing.BillingPlan
import extensions.isTrue
import ixvelio.app.remove.R
import paywall.ScreenMode

/**
 * The paywall: the plans in the config's order, the trial toggle outside the normal mode when the
 * config shows it, the buy button and a close button that goes back (or home, see PremiumPlanActivity.close).
 */
@Composable
fun PremiumPlanScreen(activity: PremiumPlanActivity) {
    val viewModel = activity.viewModel
    // Collecting the StateFlow as Compose state recomposes the screen on every new UI state.
    val state by viewModel.uiState.collectAsState()
    val primary = colorResource(R.color.primary)
    Surface(Modifier.fillMaxSize(), color = colorResource(R.color.surface)) {
        // Padding comes after verticalScroll, so the 24 dp margin scrolls along with the content.
        Column(Modifier.verticalScroll(rememberScrollState()).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton(onClick = { activity.close() }) { Text(stringResource(R.string.popup_button_close)) }
            Text(stringResource(R.string.premium_title), fontSize = 26.sp, fontWeight = FontWeight.Bold)
            // The subtitle names the service that brought the user here; see serviceName for how
            // the type maps to text.
            Text(stringResource(R.string.premium_subtitle, serviceName(state.serviceType)))
            // Shown only for a premium status; it reads lifetime or subscribed, with
            // subscriptionType filled into the string.
            state.customSubStatus?.takeIf { it.isPremium }?.let { status ->
                Text(stringResource(if (status.isLifetime) R.string.premium_status_lifetime else R.string.premium_status_subscribed, status.subscriptionType), color = primary)
            }
            // The spinner is drawn above the plans, not instead of them, so rows already in state
            // stay visible while loading.
            if (state.isLoading) CircularProgressIndicator(color = primary)
            // A row is marked when its key equals selectedPlan; tapping it hands that key to
            // selectPlan.
            state.plans.forEach { plan ->
                PlanRow(plan, plan.key == state.selectedPlan, state.isTrialEnabled, primary) { viewModel.selectPlan(plan.key) }
            }
            // Both conditions must hold. In NORMAL mode, or when the onboarding plan config is
            // missing and isTrue receives null, no toggle appears.
            if (state.screenMode != ScreenMode.NORMAL && AppConfigProvider.getOnboardingPlanConfig()?.showToggle.isTrue()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(R.string.premium_free_trial), Modifier.weight(1f))
                    // Flipping the switch only reports the new value; the switch and the row
                    // prices change once the view model publishes it.
                    Switch(checked = state.isTrialEnabled, onCheckedChange = { viewModel.setTrialEnabled(it) })
                }
            }
            Spacer(Modifier.height(8.dp))
            // Disabled while no plan is selected; buy receives the activity itself.
            Button(onClick = { viewModel.buy(activity) }, enabled = state.selectedPlan != null, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.premium_continue))
            }
        }
    }
}

/**
 * One plan as a tappable bordered row: name on the left, price on the right.
 */
@Composable
private fun PlanRow(plan: BillingPlan, selected: Boolean, withTrial: Boolean, primary: Color, onClick: () -> Unit) {
    Surface(
        Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = MaterialTheme.shapes.medium,
        border = BorderStroke(if (selected) 2.dp else 1.dp, if (selected) primary else Color.LightGray),
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(plan.details.name, Modifier.weight(1f), fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal)
            // The price text depends on withTrial, so the same plan can read differently with the
            // trial on and off.
            Text(plan.price(withTrial), fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Only "remove_background" and "enhance_image" get their own names; any other type, empty
 * included, shows the remove-object name.
 */
@Composable
private fun serviceName(serviceType: String): String = stringResource(
    when (serviceType) {
        "remove_background" -> R.string.premium_service_remove_background
        "enhance_image" -> R.string.premium_service_enhance
        else -> R.string.premium_service_remove_object
    },
)
