package duration

import android.content.Context
import no.calvadex.mobile.R

/**
 * A span of time split into whole [days], leftover [hours] and leftover [minutes], as the
 * journey screens compute it, and its text for a header or a row.
 */
data class Duration(val days: Int, val hours: Int, val minutes: Int) {

    /**
     * The span as text, leaving out zero parts ("1 day 5 minutes"); a span under a minute reads
     * as zero minutes. [wordy] spells the units out ("2 hours 5 minutes"); otherwise they are
     * short ("2 t 5 min").
     */
    fun formatDuration(context: Context, wordy: Boolean): String {
        val resources = context.resources
        val parts = ArrayList<String>(3)
        if (days > 0) {
            parts.add(if (wordy) resources.getQuantityString(R.plurals.trip_planner_accessibility_day, days, days) else "$days d")
        }
        if (hours > 0) {
            parts.add(if (wordy) resources.getQuantityString(R.plurals.trip_planner_accessibility_hour, hours, hours) else "$hours t")
        }
        if (minutes > 0 || parts.isEmpty()) {
            val shown = minutes.coerceAtLeast(0)
            parts.add(if (wordy) resources.getQuantityString(R.plurals.trip_planner_accessibility_minute, shown, shown) else "$shown min")
        }
        return parts.joinToString(" ")
    }

    /** The same text as [formatDuration]. */
    fun format(context: Context, wordy: Boolean): String = formatDuration(context, wordy)
}
