package util

import android.content.Context
import app.context.formatDateTimeShort
import app.context.formatTime
import app.model.parcel.DateTimeUtils
import java.time.LocalDateTime

/** Date and time texts of the ticket messages, in Oslo time like the tickets themselves. */
object DateFormatting {

    /**
     * The clock time of [time], with its date in the locale's [dateStyle] (a `java.text.DateFormat`
     * style: 0 full, 1 long, 2 medium, 3 short) before it when [withDate].
     */
    @JvmStatic
    fun format(time: LocalDateTime, context: Context, withDate: Boolean, dateStyle: Int): String =
        if (withDate) time.formatDateTimeShort(context, true, dateStyle) else time.formatTime(context)

    /** Whether [time] falls on today's date in Oslo. */
    @JvmStatic
    fun isToday(time: LocalDateTime): Boolean = time.toLocalDate() == DateTimeUtils.now().toLocalDate()
}
