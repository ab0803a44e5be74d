package app.countrycode.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import countries.Country
import countries.CountryList
import no.calvadex.mobile.R
import screens.PeriodParser

/**
 * Compiled-form entry to the country-code picker's screen, run with the caller's composer: a
 * close button ([onClose]), the search field ([searchText], each edit to [onSearchTextChanged])
 * and the list of [countryCodes] (a spinner until they are loaded), each row handing its country
 * to [onCountrySelected]. When the search finds nothing, the [selectedCountry] still stands as
 * the one row, as [CountryCodeCardContent] shows it.
 */
fun PeriodParser.countryCodeScreen(
    countryCodes: CountryList?,
    onCountrySelected: (Country?) -> Any?,
    searchText: String,
    selectedCountry: Country?,
    onClose: () -> Unit,
    onSearchTextChanged: (String) -> Any?,
    composer: Composer,
    changed: Int,
) {
    val content: @Composable () -> Unit = {
        CountryCodeScreen(countryCodes, { onCountrySelected(it) }, searchText, selectedCountry, onClose) {
            onSearchTextChanged(it)
        }
    }
    // Only the force bit of the caller's flags applies to the lambda.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}

@Composable
private fun CountryCodeScreen(
    countryCodes: CountryList?,
    onCountrySelected: (Country?) -> Unit,
    searchText: String,
    selectedCountry: Country?,
    onClose: () -> Unit,
    onSearchTextChanged: (String) -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        TextButton(onClick = onClose, modifier = Modifier.align(Alignment.End)) {
            Text(stringResource(R.string.close))
        }
        OutlinedTextField(
            value = searchText,
            onValueChange = onSearchTextChanged,
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        when {
            countryCodes == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            countryCodes.countries.isEmpty() && selectedCountry != null ->
                PeriodParser.countryRow(selectedCountry, onCountrySelected, currentComposer, 0)
            else -> LazyColumn(Modifier.fillMaxSize()) {
                items(countryCodes.countries) { country ->
                    PeriodParser.countryRow(country, onCountrySelected, currentComposer, 0)
                }
            }
        }
    }
}
