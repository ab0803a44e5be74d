package app.format

import android.content.Context
import app.context.formatTime
import app.model.parcel.zone
import java.time.ZonedDateTime

/** The time of day of [time] in Oslo time, written as the app writes times (hours and minutes). */
fun Context.getMinuteHour(time: ZonedDateTime): String =
    time.withZoneSameInstant(zone).toLocalDateTime().formatTime(this)
