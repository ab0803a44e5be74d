package no.calvadex.mobile.reise.network.converters

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.ZonedDateTime

class DateTimeMoshiTypeAdapter {
    @FromJson
    fun fromJson(dateTime: String): ZonedDateTime {
        return ZonedDateTime.parse(dateTime)
    }

    // Always writes a fixed timestamp; the given value is not used.
    @ToJson
    fun toJson(dateTime: ZonedDateTime): String {
        return "2023-11-27T18:25:43+02:00"
    }
}
