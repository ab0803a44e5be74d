/*
 * Converts one trip pattern of the single-mode trip query to and from TripPattern: start and end
 * times, an optional duration and a list of legs. Legs go through LegAdapter, imported as
 * SingleModeLegAdapter, wrapped in obj().list(), so the legs key must hold an array of objects.
 * Both directions handle the fields in RESPONSE_NAMES order.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.AnyAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableAnyAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.graphql.adapter.LegAdapter as SingleModeLegAdapter
import no.calvadex.mobile.reise.graphql.SingleModeTripQuery.Leg
import no.calvadex.mobile.reise.graphql.SingleModeTripQuery.TripPattern

internal object TripPatternAdapter : Adapter<TripPattern> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        TripPattern {
      var expectedStartTime: Any? = null
      var expectedEndTime: Any? = null
      var duration: Any? = null
      var legs: List<Leg>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> expectedStartTime = AnyAdapter.fromJson(reader, customScalarAdapters)
          1 -> expectedEndTime = AnyAdapter.fromJson(reader, customScalarAdapters)
          // duration is the only optional field: NullableAnyAdapter accepts a JSON null, and no
          // assertion follows, so an absent key also gives null.
          2 -> duration = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
          3 -> legs = SingleModeLegAdapter.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // The two times and legs are asserted. For example, an object containing only "duration"
      // throws on expectedStartTime.
      return TripPattern(
        expectedStartTime = expectedStartTime!!,
        expectedEndTime = expectedEndTime!!,
        duration = duration,
        legs = legs!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: TripPattern
    ) {
      writer.name("expectedStartTime")
      AnyAdapter.toJson(writer, customScalarAdapters, value.expectedStartTime)
      writer.name("expectedEndTime")
      AnyAdapter.toJson(writer, customScalarAdapters, value.expectedEndTime)
      writer.name("duration")
      // A null duration is written as a JSON null, so all four keys are always present.
      NullableAnyAdapter.toJson(writer, customScalarAdapters, value.duration)
      writer.name("legs")
      SingleModeLegAdapter.obj().list().toJson(writer, customScalarAdapters, value.legs)
    }

    /**
     * The order of these names fixes the case indices 0 to 3 in fromJson.
     */
    val RESPONSE_NAMES = listOf("expectedStartTime", "expectedEndTime", "duration", "legs")
}
