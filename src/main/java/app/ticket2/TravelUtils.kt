/*
 * Rebuilds TicketDetails from a Bundle by the marker key it holds, and formats numbers in
 * space-separated digit groups.
 */
package app.ticket2

import android.os.Bundle
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object TravelUtils {

    val BASE_TYPE_NAME = TicketDetails::class.java.name

    /**
     * The g9.z key is tested first, so a bundle with both keys yields a TicketWrapper; one with
     * neither throws.
     */
    fun fromBundle(bundle: Bundle): TicketDetails = when {
        bundle.containsKey("g9.z") -> TicketWrapper(bundle)
        bundle.containsKey("g9.m") -> PickupCodeWrapper(bundle)
        else -> throw IllegalStateException("Unknown bundle")
    }

    fun formatNumber(n: Long): String = magic(n.toString().length).format(n)
    private fun magic(n: Int): DecimalFormat {
        val symbols = DecimalFormatSymbols(Locale.ENGLISH).also { it.groupingSeparator = ' ' }
        return DecimalFormat(if (n % 2 == 0) "##,##,##,##,##" else "##,##,##,##,##,#", symbols)
    }
}
