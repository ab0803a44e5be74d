/*
 * Reads and writes Trip2, a wrapper around the required tripPatterns list, and delegates each
 * element to TripPatternAdapter.
 */
package app.graphql.adapter

import app.transit.graphql.Trip2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import no.calvadex.mobile.reise.graphql.SingleModeTripQuery.TripPattern

internal object TripPatternsAdapter : Adapter<Trip2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
        Trip2 {
      var tripPatterns: List<TripPattern>? = null
      while (true) {
        when (reader.selectName(RESPONSE_NAMES)) {
          // An empty JSON array gives an empty list, which passes the assertion. A missing key
          // leaves null, and the assertion then throws.
          0 -> tripPatterns = TripPatternAdapter.obj().list().fromJson(reader, customScalarAdapters)
          else -> break
        }
      }
      return Trip2(
        tripPatterns = tripPatterns!!
      )
    }

    override fun toJson(
      writer: JsonWriter,
      customScalarAdapters: CustomScalarAdapters,
      value: Trip2
    ) {
      writer.name("tripPatterns")
      // Each pattern is written as its own JSON object through the obj() wrapper, in list order.
      TripPatternAdapter.obj().list().toJson(writer, customScalarAdapters, value.tripPatterns as List<TripPattern>)
    }

    val RESPONSE_NAMES = listOf("tripPatterns")
}
