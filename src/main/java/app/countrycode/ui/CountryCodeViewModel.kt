package app.countrycode.ui

import android.app.Application
import android.content.Context
import app.cache.CacheType
import app.cache.RefreshMode
import app.transit.paging.PriceInfo
import countries.CountryCodeCache
import androidx.lifecycle.AndroidViewModel
import launch.CoroutineLauncher
import countries.Country
import countries.CountryList
import app.datastore.AppComponents
import app.ui2.AppLog
import app.ui2.LocaleUtils
import no.calvadex.mobile.restful.TraceId
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import app.sheet.AbstractSheetContent
import app.account.AppDataManager

/**
 * Holds the full country list plus two observable states; NeverEqualPolicy means every write
 * notifies readers, even with an equal value.
 */
public class CountryCodeViewModel(
    application: Application
) : AndroidViewModel(application) {
    /**
     * Unfiltered source list; while it stays null, searching does nothing.
     */
    @JvmField
    public var countryCodes: CountryList? = null

    @JvmField
    public val countryCodesState: MutableState<CountryList?> = mutableStateOf(null, neverEqualPolicy())

    @JvmField
    public val countryCodesView: State<Any?> = derivedStateOf(LazyStateProvider(this, 0))

    @JvmField
    public val selectedCountryState: MutableState<Country?> = mutableStateOf(null, neverEqualPolicy())

    @JvmField
    public val selectedCountryView: State<Any?> = derivedStateOf(LazyStateProvider(this, 1))

    /**
     * Loads the country codes from the app settings and keeps them as the unfiltered list; all of
     * them are published, or, with a [searchText], those that match it ([searchCountryCodes]).
     */
    public fun fetchCountryCodes(
        searchText: String,
        dataStoreManager: AppComponents,
        traceId: TraceId,
        callback: AbstractSheetContent
    ): Unit {
        CoroutineLauncher.launch(dataStoreManager, traceId, callback) { context: Context ->
            // The same settings load as the registration screen's country code (102 as it passes it).
            val request = PriceInfo(CacheType.APP_SETTINGS, RefreshMode.NORMAL_UPDATED, 102)
            val cache = AppDataManager.DATA_SYNC.load(dataStoreManager, context, traceId, request) as CountryCodeCache
            countryCodes = cache.countryList
            if (searchText.isBlank()) {
                countryCodesState.value = cache.countryList
            } else {
                searchCountryCodes(searchText, dataStoreManager, traceId, callback)
            }
        }
    }

    /**
     * Filters the loaded country codes by the search text and publishes the result.
     * When nothing matches, the closest suggested country is published as the selected country.
     *
     * @param searchText The text to search for in country names
     * @param dataStoreManager Passed on to the launcher
     * @param traceId The trace ID passed to the launcher and the suggestion lookup
     * @param callback Passed on to the launcher
     */
    public fun searchCountryCodes(
        searchText: String,
        dataStoreManager: AppComponents,
        traceId: TraceId,
        callback: AbstractSheetContent
    ): Unit {
        CoroutineLauncher.launch(dataStoreManager, traceId, callback) {
            // Searching before the list is loaded returns early and leaves both states unchanged.
            val countryCodeList: CountryList = this@CountryCodeViewModel.countryCodes ?: return@launch
            val startTime = System.currentTimeMillis()
            // Both sides are uppercased with the same locale, so matching ignores case.
            val searchUpper = searchText.uppercase(LocaleUtils.APP_LOCALE)

            val countryCodes = java.util.ArrayList<Country>()
            // Matches with calling code 47 or without an ISO code come first
            val norwegianCountryCodes = java.util.ArrayList<Country>()
            val startsWith = java.util.ArrayList<Country>()
            val anyWhereIn = java.util.ArrayList<Country>()
            for (country in countryCodeList.countries) {
                val ct = country.countryName.uppercase(LocaleUtils.APP_LOCALE)
                // Each country lands in at most one bucket because every match continues; a name
                // containing the text with calling code 47 wins over a prefix match.
                if (ct.contains(searchUpper, false) && country.countryCodeNumber == 47) {
                    norwegianCountryCodes.add(country)
                    continue
                }
                if (ct.contains(searchUpper, false) && country.isoCode == null) {
                    norwegianCountryCodes.add(country)
                    continue
                }
                // An empty search text matches every name here, so with no priority hits all
                // countries fall into startsWith.
                if (ct.startsWith(searchUpper, false)) {
                    startsWith.add(country)
                    continue
                }
                if (ct.contains(searchUpper, false)) {
                    anyWhereIn.add(country)
                }
            }

            // Priority matches first, then names starting with the search text, then other matches
            countryCodes.addAll(norwegianCountryCodes)
            countryCodes.addAll(startsWith)
            countryCodes.addAll(anyWhereIn)
            val norwegianCount = norwegianCountryCodes.size
            // Only the elapsed time is logged, not the search text.
            val executionTime = System.currentTimeMillis() - startTime
            AppLog.logInfo(
                "T8.d",
                "Filtered country codes in $executionTime ms",
                true
            )

            // A suggestion is looked up only when nothing matched and the text is not blank;
            // otherwise any previous suggestion is cleared.
            if (countryCodes.isEmpty() && !searchText.isBlank()) {
                // Names are deduplicated into a set before the lookup.
                val countryNames = this@CountryCodeViewModel.countryCodes?.countries?.map { it.countryName }?.toSet() ?: emptySet()
                val findClosestSuggestion: String? = AppDataManager.findSuggestion(searchText, countryNames, traceId)
                // The match is case-insensitive; a null suggestion selects no country, since no
                // name lowercases to null.
                selectedCountryState.value = this@CountryCodeViewModel.countryCodes?.countries?.firstOrNull { country ->
                    country.countryName.lowercase() == findClosestSuggestion?.lowercase()
                }
            } else {
                selectedCountryState.value = null
            }

            // The filtered list is published last, after the selected country is set.
            countryCodesState.value = CountryList(countryCodes)
        }
    }
}
