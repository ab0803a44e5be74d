/*
 * Reads and writes ValidityPeriod as a JSON object with StartTime, EndTime and EndTimeSpecified.
 * Every field is nullable, so fromJson fills only the keys it finds, skips unknown ones and never
 * reports a missing value. toJson writes all three keys in order. Both timestamps go through one
 * shared ZonedDateTime adapter, and the flag goes through a boxed Boolean adapter.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import java.time.ZonedDateTime

class ValidityPeriodJsonAdapter(moshi: Moshi) : JsonAdapter<ValidityPeriod>() {

  private val options: JsonReader.Options = JsonReader.Options
    .of("StartTime", "EndTime", "EndTimeSpecified")

  /**
   * Used for both StartTime and EndTime. The given Moshi must be able to supply a ZonedDateTime
   * adapter, since the lookup happens when this adapter is built.
   */
  private val nullableZonedDateTimeAdapter: JsonAdapter<ZonedDateTime?> =
    moshi.adapter(ZonedDateTime::class.java, emptySet(), "StartTime")

  /**
   * javaObjectType requests the boxed Boolean adapter, which reads a JSON null as null rather than
   * failing.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
    moshi.adapter(Boolean::class.javaObjectType, emptySet(), "EndTimeSpecified")

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("ValidityPeriod").append(')') }

  override fun fromJson(reader: JsonReader): ValidityPeriod {
    var startTime: ZonedDateTime? = null
    var endTime: ZonedDateTime? = null
    var endTimeSpecified: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> startTime = nullableZonedDateTimeAdapter.fromJson(reader)
        1 -> endTime = nullableZonedDateTimeAdapter.fromJson(reader)
        2 -> endTimeSpecified = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ValidityPeriod(
      StartTime = startTime,
      EndTime = endTime,
      EndTimeSpecified = endTimeSpecified
    )
  }

  override fun toJson(writer: JsonWriter, value_: ValidityPeriod?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("StartTime")
    nullableZonedDateTimeAdapter.toJson(writer, value_.StartTime)
    writer.name("EndTime")
    nullableZonedDateTimeAdapter.toJson(writer, value_.EndTime)
    writer.name("EndTimeSpecified")
    nullableBooleanAdapter.toJson(writer, value_.EndTimeSpecified)
    writer.endObject()
  }
}
