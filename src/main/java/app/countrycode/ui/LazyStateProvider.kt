package app.countrycode.ui

import kotlin.jvm.internal.Lambda

/**
 * Reads one of the view model's state holders: index 0 returns the filtered country list,
 * any other index returns the selected country.
 *
 * @param owner The CountryCodeViewModel instance that holds the state.
 */
public class LazyStateProvider(
    @JvmField public val owner: CountryCodeViewModel,
    @JvmField public val index: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Any index other than 0 reads the selected country, so only 0 and 1 are used.
     */
    override fun invoke(): Any? {
        return when (index) {
            // Reading the state here makes the derived state recompute whenever the list state is
            // written.
            0 -> owner.countryCodesState.value
            else -> owner.selectedCountryState.value
        }
    }
}
