package app.graphql.adapter

import A.A0_2

import app.transit.graphql.NearestData
import app.transit.graphql.Nearest

// Adapter for NearestData
object NearestPlacesAdapter : q3.a_2<NearestData> {
    val responseNames = listOf("nearest")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): NearestData {
        var nearest: Nearest? = null

        while (reader.g0(responseNames) == 0) {
            // A missing or null "nearest" yields NearestData with null.
            nearest = q3.c_2.b(A0_2(8, EdgesAdapter, false)).c(reader, customScalarAdapters) as Nearest?
        }

        return NearestData(nearest)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: NearestData) {
        writer.N0("nearest")
        q3.c_2.b(A0_2(8, EdgesAdapter, false)).f(writer, customScalarAdapters, value.nearest)
    }
}
