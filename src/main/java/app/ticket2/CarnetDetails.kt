/*
 * Holds a carnet's remaining count, per-consumption validity and consumption history, works out
 * which consumption is running now, and builds a localized text for the remaining count.
 */
package app.ticket2

import android.content.Context
import java.time.Duration
import no.calvadex.mobile.R

data class CarnetDetails(
    val remainingConsumptions: Int,
    val consumptionValidity: Duration,
    val consumptionHistory: List<CarnetConsumption>
) {
    /**
     * Only the first history entry is checked. Its dates are seconds, so they are scaled to
     * milliseconds: a start of 100 becomes 100000. Both window ends count as active.
     */
    fun currentConsumption(): CarnetConsumption? {
        val firstCarnetConsumption = consumptionHistory.firstOrNull()
        return if (firstCarnetConsumption == null) {
            null
        } else {
            val now = System.currentTimeMillis()
            when {
                now < firstCarnetConsumption.startDate * 1000 -> null
                now > firstCarnetConsumption.expirationDate * 1000 -> null
                else -> firstCarnetConsumption
            }
        }
    }

    /** The consumption running now, if any (see [currentConsumption]). */
    val activeConsumption: CarnetConsumption?
        get() = currentConsumption()

    fun describeRemaining(context: Context): String {
        // Only zero gets the dedicated text. A negative count still takes the numeric form.
        return if (remainingConsumptions == 0) {
            context.getString(R.string.orderNoRemainingConsumptions)
        } else {
            "$remainingConsumptions ${context.getString(R.string.orderRemainingConsumptions)}"
        }
    }
}
