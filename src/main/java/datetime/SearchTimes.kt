package datetime

import android.content.Context
import app.ui2.DateUtils
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/**
 * The time a journey search asks for, as its header shows it: the clock time for today, the date
 * and clock time for any other day.
 */
fun formatSearchTime(context: Context, time: ZonedDateTime): String {
    val today = time.toLocalDate() == LocalDate.now(time.zone)
    return time.format(DateTimeFormatter.ofPattern(DateUtils.buildDatePattern(context, false, !today, true)))
}
