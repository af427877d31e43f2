/*
 * Composes the passport home screen. It fires the launch event once, follows the activity's
 * selected country, and picks which home screen to show from that country.
 */
package passporthome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import app.norvitra.events.PassportHomepageLaunchEvent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import ixvelio.app.remove.norvitra.screen.home.NorviTraHomeComposeActivity

/** The passport maker's home: the countries, then the chosen country's templates. */
@Composable
fun PassportHomeContent(activity: NorviTraHomeComposeActivity) {
    // remember keeps a single NavHostController across recompositions, built with the activity as
    // its context.
    val navController = remember { NavHostController(activity) }
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit, block = PassportHomepageLaunchEvent(2, null) as suspend CoroutineScope.() -> Unit)
    // Collecting the flow as state recomposes this content whenever the country changes, which
    // swaps the screen shown below.
    val country by activity.viewModel.selectedCountry.collectAsState()
    if (country == null) {
        NorviTraHomeComposeActivity.showHomeScreenWithStatusBar(activity, navController)
    } else {
        NorviTraHomeComposeActivity.showHomeScreen(activity, navController)
    }
}
