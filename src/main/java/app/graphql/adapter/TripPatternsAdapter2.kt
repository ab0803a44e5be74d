/*
 * Converts the top-level trip object, which holds only a tripPatterns list, by handing each
 * element to TripPatternAdapter2 wrapped as a list of objects.
 */
package app.graphql.adapter

import app.transit.graphql.Trip
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import no.calvadex.mobile.reise.graphql.TripsQuery.TripPattern

object TripPatternsAdapter2 : Adapter<Trip> {

  val FIELD_NAMES = listOf("tripPatterns")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Trip {
    var tripPatterns: List<TripPattern>? = null
    while (true) {
      when (reader.selectName(FIELD_NAMES)) {
        0 -> tripPatterns = TripPatternAdapter2.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A response without tripPatterns throws here rather than producing an empty list.
    return Trip(tripPatterns = tripPatterns!!)
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Trip) {
    writer.name("tripPatterns")
    // The cast gives the list the element type that the TripPattern list adapter expects.
    TripPatternAdapter2.obj().list().toJson(writer, customScalarAdapters, value.tripPatterns as List<TripPattern>)
  }
}
