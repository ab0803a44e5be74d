/*
 * Converts Affects to and from JSON with Moshi, using one list adapter per field; every field is
 * optional, so an empty object parses to Affects with all three lists null.
 */
package no.calvadex.mobile.reise.model.reis3

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types as JsonTypes

public class AffectsJsonAdapter(moshi: Moshi) : JsonAdapter<Affects>() {
  private val options: JsonReader.Options = JsonReader.Options.of("StopPlaces", "StopPoints",
      "Networks")

  /**
   * newParameterizedType builds the List<StopPlace> type so Moshi supplies a list adapter that
   * parses each element with the StopPlace adapter; the last argument is the field name Moshi uses
   * in error messages.
   */
  private val nullableListOfStopPlaceAdapter: JsonAdapter<List<StopPlace>?> =
      moshi.adapter<List<StopPlace>?>(
      JsonTypes.newParameterizedType(List::class.java, StopPlace::class.java), emptySet(), "StopPlaces")

  private val nullableListOfStopPointAdapter: JsonAdapter<List<StopPoint>?> =
      moshi.adapter<List<StopPoint>?>(
      JsonTypes.newParameterizedType(List::class.java, StopPoint::class.java), emptySet(), "StopPoints")

  private val nullableListOfNetworkAdapter: JsonAdapter<List<Network>?> =
      moshi.adapter<List<Network>?>(
      JsonTypes.newParameterizedType(List::class.java, Network::class.java), emptySet(), "Networks")

  override fun toJson(writer: JsonWriter, value_: Affects?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("StopPlaces")
    this.nullableListOfStopPlaceAdapter.toJson(writer, value_.StopPlaces)
    writer.name("StopPoints")
    this.nullableListOfStopPointAdapter.toJson(writer, value_.StopPoints)
    writer.name("Networks")
    this.nullableListOfNetworkAdapter.toJson(writer, value_.Networks)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): Affects {
    var StopPlaces: List<StopPlace>? = null
    var StopPoints: List<StopPoint>? = null
    var Networks: List<Network>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // The index follows the options order: 0 is StopPlaces, 1 StopPoints, 2 Networks and -1
      // anything else; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> StopPlaces = nullableListOfStopPlaceAdapter.fromJson(reader)
        1 -> StopPoints = nullableListOfStopPointAdapter.fromJson(reader)
        2 -> Networks = nullableListOfNetworkAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested arrays and objects included, so the reader
          // is left at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Affects(
        StopPlaces = StopPlaces,
        StopPoints = StopPoints,
        Networks = Networks
    )
  }

  /**
   * 29 is the exact length of GeneratedJsonAdapter(Affects): 21 + 7 + 1 characters.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Affects").append(')') }
}
