package app.countrycode.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import no.calvadex.mobile.feature.phoneNumber.countryCode.PickPhoneCountryCodeFragment

/**
 * The country code picker screen of [fragment], in its theme: the compiled picker content
 * ([CountryCodePickerContent] index 1) run in the caller's composition.
 */
@Composable
fun CountryCodePickerContent(fragment: PickPhoneCountryCodeFragment) {
    CountryCodePickerContent(fragment, 1).invoke(currentComposer, 0)
}
