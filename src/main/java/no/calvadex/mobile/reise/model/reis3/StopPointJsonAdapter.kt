/*
 * Converts StopPoint to and from a JSON object keyed StopPlaceRef and StopPointName. Both values
 * are nullable, so fromJson never fails on a missing or null key and just leaves that field null.
 * It skips unknown keys, and a repeated key keeps its last value. toJson always emits both names
 * in the same order, passing each value to its Moshi adapter.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StopPointJsonAdapter(moshi: Moshi) : JsonAdapter<StopPoint>() {

  /**
   * The index order here drives the when branches in fromJson: 0 is StopPlaceRef and 1 is
   * StopPointName.
   */
  private val options: JsonReader.Options = JsonReader.Options
    .of("StopPlaceRef", "StopPointName")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "StopPlaceRef")

  private val nullableListOfMultilingualAdapter: JsonAdapter<List<Multilingual>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, Multilingual::class.java),
      emptySet(),
      "StopPointName"
    )

  /**
   * 31 characters fit the result exactly: 21 for the prefix, 9 for StopPoint and 1 for the
   * bracket.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("StopPoint").append(')') }

  override fun fromJson(reader: JsonReader): StopPoint {
    var stopPlaceRef: String? = null
    var stopPointName: List<Multilingual>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stopPlaceRef = nullableStringAdapter.fromJson(reader)
        1 -> stopPointName = nullableListOfMultilingualAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StopPoint(
      StopPlaceRef = stopPlaceRef,
      StopPointName = stopPointName
    )
  }

  override fun toJson(writer: JsonWriter, value_: StopPoint?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("StopPlaceRef")
    nullableStringAdapter.toJson(writer, value_.StopPlaceRef)
    writer.name("StopPointName")
    nullableListOfMultilingualAdapter.toJson(writer, value_.StopPointName)
    writer.endObject()
  }
}
