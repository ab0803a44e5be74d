/*
 * Reads and writes TripData, whose single required field trip is parsed and written by
 * TripPatternsAdapter2 inside an obj() wrapper.
 */
package app.graphql.adapter

import app.transit.graphql.Trip
import app.transit.graphql.TripData
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

internal object TripAdapter2 : Adapter<TripData> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        TripData {
      var trip: Trip? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          0 -> trip = TripPatternsAdapter2.obj().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      // If "trip" is missing, trip stays null and the assertion throws NullPointerException.
      return TripData(
        trip = trip!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: TripData
    ) {
      writer.name("trip")
      // obj() supplies the braces around the trip object that TripPatternsAdapter2 fills in.
      TripPatternsAdapter2.obj().toJson(writer, customScalarAdapters, value.trip)
    }

    val RESPONSE_NAMES = listOf("trip")
}
