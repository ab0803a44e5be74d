/*
 * Reads and writes the single-mode trip data object, whose trip field is required. The trip is
 * read by TripPatternsAdapter, imported under the alias TripFieldsAdapter, inside ObjectAdapter.
 * Writing opens and closes the trip object by hand around the same field adapter.
 */
package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter




import app.transit.graphql.Trip2 as Trip
import app.graphql.adapter.TripPatternsAdapter as TripFieldsAdapter
import app.transit.graphql.SingleModeTripData
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

// Adapter for SingleModeTripData
internal object TripAdapter : Adapter<SingleModeTripData> {
    val responseNames = listOf("trip")

    override fun fromJson(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: CustomScalarAdapters): SingleModeTripData {
        var trip: Trip? = null

        while (reader.selectName(responseNames) == 0) {
            // The result is cast to a non-null Trip. A JSON null for trip fails at this cast, not
            // at the check below.
            trip = ObjectAdapter(TripFieldsAdapter, false).fromJson(reader, customScalarAdapters) as Trip
        }

        // If the trip key never appeared, this throws a NullPointerException.
        return SingleModeTripData(trip!!)
    }

    override fun toJson(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SingleModeTripData) {
        writer.name("trip")
        // TripFieldsAdapter writes only fields, so the braces are added here. This mirrors what
        // ObjectAdapter does when reading.
        writer.beginObject()
        TripFieldsAdapter.toJson(writer, customScalarAdapters, value.trip)
        writer.endObject()
    }
}
