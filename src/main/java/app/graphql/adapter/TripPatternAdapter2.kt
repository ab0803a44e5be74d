/*
 * Converts one trip pattern between JSON and TripPattern through Apollo's Adapter interface.
 * fromJson matches each incoming name against FIELD_NAMES, reads the value into a local, then
 * builds the object once the loop ends. Legs go through LegAdapter2, wrapped as a list of objects.
 * toJson writes the same four names in the same order.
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
import no.calvadex.mobile.reise.graphql.TripsQuery.Leg
import no.calvadex.mobile.reise.graphql.TripsQuery.TripPattern

object TripPatternAdapter2 : Adapter<TripPattern> {

  /**
   * The position of each name is the index that fromJson's when matches on, so reordering this
   * list would route values into the wrong variables.
   */
  val FIELD_NAMES =
    listOf(
      "expectedStartTime",
      "expectedEndTime",
      "duration",
      "legs",
    )

  /**
   * Any result from selectName other than 0 to 3 ends the loop. If expectedStartTime,
   * expectedEndTime or legs never arrived, the !! in the return throws a NullPointerException.
   */
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TripPattern {
    var expectedStartTime: Any? = null
    var expectedEndTime: Any? = null
    var duration: Any? = null
    var legs: List<Leg>? = null
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> expectedStartTime = AnyAdapter.fromJson(reader, customScalarAdapters)
        1 -> expectedEndTime = AnyAdapter.fromJson(reader, customScalarAdapters)
        2 -> duration = NullableAnyAdapter.fromJson(reader, customScalarAdapters)
        3 -> legs = LegAdapter2.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // duration is the only optional field
    return TripPattern(
      expectedStartTime = expectedStartTime!!,
      expectedEndTime = expectedEndTime!!,
      duration = duration,
      legs = legs!!,
    )
  }

  /**
   * Only names and values are written here, with no beginObject or endObject, so callers wrap this
   * adapter with obj().
   */
  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: TripPattern,
  ) {
    writer.name("expectedStartTime")
    AnyAdapter.toJson(writer, customScalarAdapters, value.expectedStartTime)
    writer.name("expectedEndTime")
    AnyAdapter.toJson(writer, customScalarAdapters, value.expectedEndTime)
    writer.name("duration")
    NullableAnyAdapter.toJson(writer, customScalarAdapters, value.duration)
    writer.name("legs")
    LegAdapter2.obj().list().toJson(writer, customScalarAdapters, value.legs)
  }
}
