package app.countrycode.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import countries.Country
import screens.PeriodParser

/**
 * Compiled-form entry to the country-code list's row, run with the caller's composer: the
 * country's name and its calling code; a tap hands the country to [onCountrySelected].
 */
fun PeriodParser.countryRow(country: Country, onCountrySelected: (Country?) -> Unit, composer: Composer, changed: Int) {
    val content: @Composable () -> Unit = { CountryRow(country, onCountrySelected) }
    // Only the force bit of the caller's flags applies to the lambda.
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit).invoke(composer, changed and 1)
}

@Composable
private fun CountryRow(country: Country, onCountrySelected: (Country?) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onCountrySelected(country) }.padding(16.dp)) {
        Text(country.countryName, Modifier.weight(1f))
        Text(country.countryCode)
    }
}
