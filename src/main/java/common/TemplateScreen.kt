/*
 * Lists each country found among the passport view model's templates as a tappable row under a
 * title, and turns a tap into either a direct template choice or a country selection on the view
 * model.
 */
package common

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import app.norvitra.events.PassportHomeCountryLaunchEvent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import ixvelio.app.remove.R
import ixvelio.app.remove.norvitra.data.PassportTemplate
import passporthome.PassportHomeViewModel

/**
 * The passport maker's first step: the countries that have templates. Choosing one shows its
 * templates; a country with a single template selects it at once through [onTemplateSelected].
 */
@Composable
fun TemplateScreen(
    viewModel: PassportHomeViewModel,
    navController: NavHostController,
    onTemplateSelected: (PassportTemplate) -> Unit,
) {
    // Collecting as state makes the list recompose whenever the view model's templates change.
    val templates by viewModel.templates.collectAsState()
    // Keyed on Unit, the effect starts once when the screen enters composition and is not
    // restarted by recomposition.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit, block = PassportHomeCountryLaunchEvent(2, null) as suspend CoroutineScope.() -> Unit)
    Column(Modifier.fillMaxSize()) {
        Text(stringResource(R.string.passport_choose_country), Modifier.padding(16.dp), fontSize = 20.sp)
        LazyColumn {
            // distinct keeps each country once, in the order of its first template.
            items(templates.map { it.country }.distinct()) { country ->
                Text(
                    country,
                    Modifier.fillMaxWidth().clickable {
                        // The templates are filtered again at tap time; a country with two
                        // templates, for example, goes to selectCountry instead of being chosen.
                        val ofCountry = templates.filter { it.country == country }
                        if (ofCountry.size == 1) onTemplateSelected(ofCountry.single()) else viewModel.selectCountry(country)
                    }.padding(16.dp),
                )
            }
        }
    }
}
