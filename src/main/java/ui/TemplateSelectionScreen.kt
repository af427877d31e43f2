/*
 * Draws the selected country's templates as a column. A top row holds back, the country name and
 * close; below it is a scrolling list of templates, each shown as its name with width and height,
 * and then a button to pick a photo. Back clears the view model's selected country before calling
 * onBack. Two launched effects send launch events: one once when the screen enters, and one again
 * whenever the country changes.
 */
package ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import kotlinx.coroutines.CoroutineScope
import app.norvitra.events.PassportTemplateSelectCountryLaunchEvent
import app.norvitra.events.PassportTemplateSelectLaunchEvent
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ixvelio.app.remove.R
import ixvelio.app.remove.norvitra.data.PassportTemplate
import passporthome.PassportHomeViewModel

/**
 * The chosen country's templates, with their sizes. Back returns to the countries, close ends the
 * passport maker; [onPickImage] opens the gallery.
 */
@Composable
fun TemplateSelectionScreen(
    viewModel: PassportHomeViewModel,
    onBack: () -> Unit,
    onTemplateSelected: (PassportTemplate) -> Unit,
    onClose: () -> Unit,
    onBackPressed: () -> Unit,
    onPickImage: () -> Unit,
) {
    val country by viewModel.selectedCountry.collectAsState()
    // The list follows the templates as they load.
    val templates = viewModel.templates.collectAsState().value
    // Keyed on Unit, this effect runs once when the screen enters composition and is not restarted
    // by recomposition.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(Unit, block = PassportTemplateSelectLaunchEvent(2, null) as suspend CoroutineScope.() -> Unit)
    // Keyed on country, this effect is cancelled and started again each time the selected country
    // changes, including to null.
    @Suppress("UNCHECKED_CAST")
    LaunchedEffect(country, block = PassportTemplateSelectCountryLaunchEvent(2, null) as suspend CoroutineScope.() -> Unit)
    Column(Modifier.fillMaxSize()) {
        Row {
            // The country is set to null before onBack runs, so the selection is already cleared
            // when the previous screen shows.
            TextButton(onClick = {
                viewModel.selectCountry(null)
                onBack()
            }) { Text(stringResource(R.string.passport_back)) }
            // A null country shows an empty title.
            Text(country.orEmpty(), Modifier.weight(1f).padding(12.dp), fontSize = 20.sp)
            TextButton(onClick = onClose) { Text(stringResource(R.string.passport_close)) }
        }
        LazyColumn(Modifier.weight(1f)) {
            // The rows come from countryTemplates() at each recomposition, and tapping a row hands
            // its template to onTemplateSelected.
            items(viewModel.countryTemplates()) { template ->
                Text(
                    stringResource(R.string.passport_template_size, template.name, template.width, template.height),
                    Modifier.fillMaxWidth().clickable { onTemplateSelected(template) }.padding(16.dp),
                )
            }
        }
        TextButton(onClick = onPickImage, Modifier.fillMaxWidth()) { Text(stringResource(R.string.passport_choose_photo)) }
    }
}
