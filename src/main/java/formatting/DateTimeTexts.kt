package formatting

import android.content.Context
import app.ui2.DateUtils
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

/** The clock time of [time] in the device's 12 or 24 hour format, as the trip headers show it. */
fun formatDateTime(context: Context, time: ZonedDateTime): String =
    time.format(DateTimeFormatter.ofPattern(DateUtils.buildDatePattern(context, false, false, true)))
