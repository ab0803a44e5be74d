package app.graphql.adapter

import A.A0_2

import app.transit.graphql.Edge
import app.transit.graphql.Nearest

// Adapter for Nearest
object EdgesAdapter : q3.a_2<Nearest> {
    val responseNames = listOf("edges")

    override fun c(reader: com.apollographql.apollo3.api.json.JsonReader, customScalarAdapters: q3.j): Nearest {
        var edges: List<Edge?>? = null

        while (reader.g0(responseNames) == 0) {
            // Both the edges list and each of its entries may be null.
            edges = q3.c_2.b(q3.c_2.a(q3.c_2.b(A0_2(8, NodeAdapter, false)))).c(reader, customScalarAdapters) as List<Edge?>?
        }

        return Nearest(edges)
    }

    override fun f(writer: com.apollographql.apollo3.api.json.JsonWriter, customScalarAdapters: q3.j, value: Nearest) {
        writer.N0("edges")
        q3.c_2.b(q3.c_2.a(q3.c_2.b(A0_2(8, NodeAdapter, false)))).f(writer, customScalarAdapters, value.edges)
    }
}
