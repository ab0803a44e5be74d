/*
 * Time period whose start, end and EndTimeSpecified flag are all nullable.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonClass

import java.time.ZonedDateTime

@JsonClass(generateAdapter = true)
data class ValidityPeriod(
  val StartTime: ZonedDateTime?,
  val EndTime: ZonedDateTime?,
  val EndTimeSpecified: Boolean?,
)
