/*
 * Draws one lazy-list item: the Country at the given index in countryCodes, as a
 * PeriodParser.countryRow that calls onCountrySelected directly. The index must lie within
 * countryCodes, or get throws.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.countrycode.ui

import countries.Country
import kotlin.jvm.internal.Lambda
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import screens.PeriodParser

public class CountryCodeListContent(
    @JvmField public val countryCodes: List<Country>,
    @JvmField public val onCountrySelected: Function1<Country?, Unit>
) : Lambda<Unit>(4), (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Collect which inputs changed to decide whether the item can be skipped
        var dirty = if ((changed and 0xe) == 0) {
            (if ((composer as ComposerImpl).changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if ((composer as ComposerImpl).changed(index)) 32 else 16)
        }
        // For example, changed = 128 with scope and index unchanged gives 128 or 2 or 16 = 146,
        // which matches and can skip. With changed = 0 the result is 18, so the item always
        // recomposes.
        if ((dirty and 0x2db) == 146 && (composer as ComposerImpl).isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            PeriodParser.countryRow(countryCodes.get(index), onCountrySelected, composer, 0)
        }
    }
}
