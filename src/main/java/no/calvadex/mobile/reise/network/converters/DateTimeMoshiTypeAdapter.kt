/*
 * Moshi adapter between ISO-8601 date-time text and ZonedDateTime.
 */
package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class DateTimeMoshiTypeAdapter {
    @FromJson
    fun fromJson(dateTime: String): ZonedDateTime {
        return ZonedDateTime.parse(dateTime)
    }

    @ToJson
    fun toJson(dateTime: ZonedDateTime): String {
        // Only the offset form is written, so a bracketed region zone id that parse accepted on
        // input is not written back.
        return dateTime.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}
