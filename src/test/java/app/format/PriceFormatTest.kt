/*
 * Checks that formatPrice reads an Int as øre: 3900 gives "39 kr" with no decimals, 3950 gives
 * "39,50 kr", and negative amounts keep their minus sign.
 */
package app.format

import org.junit.Assert.assertEquals
import org.junit.Test

class PriceFormatTest {
    @Test
    fun wholeKronerHaveNoDecimals() {
        assertEquals("39 kr", 3900.formatPrice(null))
        assertEquals("0 kr", 0.formatPrice(null))
    }

    @Test
    fun oreAreShownWithTwoDigits() {
        assertEquals("39,50 kr", 3950.formatPrice(null))
        assertEquals("0,05 kr", 5.formatPrice(null))
    }

    @Test
    fun negativeAmountsKeepTheirSign() {
        assertEquals("-12 kr", (-1200).formatPrice(null))
        assertEquals("-0,50 kr", (-50).formatPrice(null))
    }
}
