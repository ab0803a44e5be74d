/*
 * Formats a Double as text with a dot separator and one to five decimal places.
 */
package app.format

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class DecimalValueFormatter(
    private val value: Double
) {
    override fun toString(): String {
        val df = DecimalFormat("0.0####", DecimalFormatSymbols(Locale.US))
        return df.format(value)
    }
}
