package app.graphql.adapter

import com.apollographql.apollo3.api.ObjectAdapter

import app.transit.graphql.NearestData
import app.transit.graphql.Nearest

// Adapter for NearestData
object NearestPlacesAdapter : q3.a_2<NearestData> {
    val responseNames = listOf("nearest")

    override fun c(reader: u3.d_2, customScalarAdapters: q3.j): NearestData {
        var nearest: Nearest? = null

        while (reader.g0(responseNames) == 0) {
            // A missing or null "nearest" yields NearestData with null.
            nearest = q3.c_2.b(ObjectAdapter(EdgesAdapter, false)).c(reader, customScalarAdapters) as Nearest?
        }

        return NearestData(nearest)
    }

    override fun f(writer: u3.e_2, customScalarAdapters: q3.j, value: NearestData) {
        writer.N0("nearest")
        q3.c_2.b(ObjectAdapter(EdgesAdapter, false)).f(writer, customScalarAdapters, value.nearest)
    }
}
