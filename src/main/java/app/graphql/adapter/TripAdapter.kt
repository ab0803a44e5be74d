package app.graphql.adapter

import A.A0_2

import app.transit.graphql.Trip
import app.transit.graphql.SingleModeTripData

// Adapter for SingleModeTripData
object TripAdapter : q3.a_2<SingleModeTripData> {
    val responseNames = listOf("trip")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): SingleModeTripData {
        var trip: Trip? = null

        while (reader.g0(responseNames) == 0) {
            // The trip object is not wrapped in a nullable adapter, so a null value there is not
            // accepted.
            trip = A0_2(8, TripFieldsAdapter, false).c(reader, customScalarAdapters) as Trip
        }

        // A response with no trip field throws NullPointerException.
        return SingleModeTripData(trip!!)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: SingleModeTripData) {
        writer.N0("trip")
        // The object is opened and closed here explicitly because TripFieldsAdapter writes only
        // its fields.
        writer.f()
        TripFieldsAdapter.f(writer, customScalarAdapters, value.trip)
        writer.k()
    }
}
