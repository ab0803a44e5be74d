/*
 * Reads and writes a StopPlace as a JSON object with the keys StopPlaceRef and PlaceName, handing
 * each value to an adapter obtained from the given Moshi at construction. fromJson walks the
 * object once, matches each key by its position in options and builds the StopPlace from whatever
 * it found, leaving absent keys null. toJson writes both keys in a fixed order.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StopPlaceJsonAdapter(moshi: Moshi) : JsonAdapter<StopPlace>() {

  /**
   * selectName returns the index of the matching name here, so this order must match the branches
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("StopPlaceRef", "PlaceName")

  private val nullableStringAdapter: JsonAdapter<String?> =
    moshi.adapter(String::class.java, emptySet(), "StopPlaceRef")

  private val nullableListOfMultilingualAdapter: JsonAdapter<List<Multilingual>?> =
    moshi.adapter(
      Types.newParameterizedType(List::class.java, Multilingual::class.java),
      emptySet(),
      "PlaceName"
    )

  /**
   * The capacity of 31 is the exact length of the result: 21 for the prefix, 9 for StopPlace and 1
   * for the closing bracket.
   */
  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("StopPlace").append(')') }

  override fun fromJson(reader: JsonReader): StopPlace {
    var stopPlaceRef: String? = null
    var placeName: List<Multilingual>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> stopPlaceRef = nullableStringAdapter.fromJson(reader)
        1 -> placeName = nullableListOfMultilingualAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StopPlace(
      StopPlaceRef = stopPlaceRef,
      PlaceName = placeName
    )
  }

  override fun toJson(writer: JsonWriter, value_: StopPlace?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("StopPlaceRef")
    nullableStringAdapter.toJson(writer, value_.StopPlaceRef)
    writer.name("PlaceName")
    nullableListOfMultilingualAdapter.toJson(writer, value_.PlaceName)
    writer.endObject()
  }
}
